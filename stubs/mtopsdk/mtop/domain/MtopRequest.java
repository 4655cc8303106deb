// Stand-in for the Mtop gateway SDK's request: API name, version and the data parameters as a JSON
// string, as sent to the gateway (the station server stand-in, stubs/server).
package mtopsdk.mtop.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MtopRequest implements Serializable, IMTOPDataObject {
    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needEcode;
    private boolean needSession;
    public Map<String, String> dataParams;

    public String getApiName() { return apiName; }

    public void setApiName(String apiName) { this.apiName = apiName; }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public String getData() { return data; }

    public void setData(String data) { this.data = data; }

    public boolean isNeedEcode() { return needEcode; }

    public void setNeedEcode(boolean needEcode) { this.needEcode = needEcode; }

    public boolean isNeedSession() { return needSession; }

    public void setNeedSession(boolean needSession) { this.needSession = needSession; }

    /** The data parameters; parsed from the data string when not set directly. */
    public Map<String, String> getDataParams() {
        if (dataParams == null) {
            dataParams = new HashMap<>();
            try {
                Map<String, Object> map = JSON.parseObject(data);
                if (map != null) {
                    for (Map.Entry<String, Object> e : map.entrySet()) {
                        dataParams.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return dataParams;
    }

    public String getKey() { return apiName + "$" + version; }

    @Override
    public String toString() {
        return "MtopRequest [apiName=" + apiName + ", version=" + version + ", data=" + data
                + ", needEcode=" + needEcode + ", needSession=" + needSession + "]";
    }
}
