// Stand-in for the Mtop gateway SDK's response: the gateway's JSON answer (api, v, ret, data) with
// the HTTP status and headers; ret "CODE::message" gives retCode and retMsg.
package mtopsdk.mtop.domain;

import mtopsdk.mtop.util.MtopStatistics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class MtopResponse implements Serializable {
    public static final String SUCCESS = "SUCCESS";

    /** Where an answer came from; the stand-in has no cache, so it is always NETWORK_REQUEST. */
    public enum ResponseSource { FRESH_CACHE, EXPIRED_CACHE, NETWORK_REQUEST }

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private String[] ret;
    private byte[] bytedata;
    private transient JSONObject dataJsonObject;
    private int responseCode;
    private Map<String, List<String>> headerFields;
    private transient MtopStatistics mtopStat;
    public ResponseSource responseSource = ResponseSource.NETWORK_REQUEST;
    public String mappingCodeSuffix;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    /** Reads api, v, ret and data from the answer bytes. */
    public void parseJsonByte() {
        if (bytedata == null || bytedata.length == 0) {
            if (retCode == null) {
                retCode = "ANDROID_SYS_JSONDATA_BLANK";
                retMsg = "返回JSONDATA为空";
            }
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(bytedata, StandardCharsets.UTF_8));
            if (api == null) {
                api = json.optString("api", null);
            }
            if (v == null) {
                v = json.optString("v", null);
            }
            JSONArray retArray = json.optJSONArray("ret");
            if (retArray != null && retArray.length() > 0) {
                ret = new String[retArray.length()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = retArray.optString(i);
                }
                String first = ret[0];
                int split = first.indexOf("::");
                retCode = split < 0 ? first : first.substring(0, split);
                retMsg = split < 0 ? "" : first.substring(split + 2);
            }
            dataJsonObject = json.optJSONObject("data");
        } catch (Exception e) {
            retCode = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
            retMsg = "解析JSONDATA错误";
        }
    }

    public String getApi() { return api; }

    public void setApi(String api) { this.api = api; }

    public String getV() { return v; }

    public void setV(String v) { this.v = v; }

    public String getRetCode() { return retCode; }

    public void setRetCode(String retCode) { this.retCode = retCode; }

    public String getRetMsg() { return retMsg; }

    public void setRetMsg(String retMsg) { this.retMsg = retMsg; }

    public String[] getRet() { return ret; }

    public void setRet(String[] ret) { this.ret = ret; }

    public byte[] getBytedata() { return bytedata; }

    public void setBytedata(byte[] bytedata) { this.bytedata = bytedata; }

    public JSONObject getDataJsonObject() { return dataJsonObject; }

    public int getResponseCode() { return responseCode; }

    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }

    public Map<String, List<String>> getHeaderFields() { return headerFields; }

    public void setHeaderFields(Map<String, List<String>> headerFields) { this.headerFields = headerFields; }

    public MtopStatistics getMtopStat() { return mtopStat; }

    public void setMtopStat(MtopStatistics mtopStat) { this.mtopStat = mtopStat; }

    public ResponseSource getSource() { return responseSource; }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    public boolean isSessionInvalid() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode) || "ERR_SID_INVALID".equals(retCode)
                || "ANDROID_SYS_LOGIN_FAIL".equals(retCode);
    }

    public boolean isNoNetwork() {
        return "ANDROID_SYS_NO_NETWORK".equals(retCode);
    }

    public boolean isNetworkError() {
        return isNoNetwork() || "ANDROID_SYS_NETWORK_ERROR".equals(retCode);
    }

    /** Errors the SDK itself raised (no answer, unreadable answer). */
    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }

    /** Gateway errors (the FAIL_SYS_ codes, HTTP failures) and the SDK's own. */
    public boolean isSystemError() {
        return (retCode != null && retCode.startsWith("FAIL_SYS_")) || (responseCode != 200 && responseCode > 0)
                || isMtopSdkError();
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_EXPIRED_REQUEST".equals(retCode);
    }

    public boolean isApiLockedResult() {
        return "FAIL_SYS_API_LOCKED".equals(retCode) || responseCode == 420;
    }

    /** HTTP 41x: the gateway refused the call (flow limit, locked API). */
    public boolean is41XResult() {
        return responseCode >= 410 && responseCode < 420;
    }

    /** The short code shown to users for this error: the retCode itself in the stand-in. */
    public String getMappingCode() {
        return isApiSuccess() ? null : retCode;
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + ", data=" + dataJsonObject + "]";
    }
}
