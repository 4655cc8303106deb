package app.util;

import java.util.Map;

/**
 * One gateway request as MNMtopRequest sends it: api and version, the data (a JSON string, else
 * the data params), the method, headers and the login behaviour.
 */
public class MtopRequestParams {

    public String apiName;
    public String version;
    public String method;
    public String data;
    public boolean needEcode;
    public boolean needLogin = true;
    /** "AutoLoginOnly" keeps the login screen away; other values allow it. */
    public String loginOption;
    public boolean autoLoginEnabled = true;
    public String ttid;
    public int wuaFlag;
    public String jsonType;
    /** Sends the station account's session along. */
    public boolean useCnSession;
    public long timer;

    private Map<String, String> headers;
    private Map<String, String> dataParams;

    public void setHeader(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setDataParams(Map<String, String> dataParams) {
        this.dataParams = dataParams;
    }

    public Map<String, String> getDataParams() {
        return dataParams;
    }
}
