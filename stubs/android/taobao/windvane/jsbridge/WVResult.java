/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/** The JSON answer of a bridge call: a ret code plus data fields. */
public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String PARAM_ERR = "HY_PARAM_ERR";
    public static final String NO_METHOD = "HY_NO_HANDLER";
    public static final String NO_PERMISSION = "HY_NO_PERMISSION";
    public static final String CLOSED = "HY_CLOSED";

    private String mRet;
    private JSONObject mData = new JSONObject();

    public WVResult() {
        this(FAIL);
    }

    public WVResult(String ret) {
        mRet = ret;
    }

    public void setResult(String ret) {
        mRet = ret;
    }

    public String getResult() {
        return mRet;
    }

    public void setSuccess() {
        mRet = SUCCESS;
    }

    public void setData(JSONObject data) {
        mData = data == null ? new JSONObject() : data;
    }

    public JSONObject getData() {
        return mData;
    }

    public void addData(String key, Object value) {
        try {
            mData.put(key, value);
        } catch (JSONException e) {
            // a null key is not stored
        }
    }

    public void addData(String key, String value) {
        addData(key, (Object) value);
    }

    public String toJsonString() {
        try {
            JSONObject json = new JSONObject(mData.toString());
            json.put("ret", mRet);
            return json.toString();
        } catch (JSONException e) {
            return "{\"ret\":\"" + mRet + "\"}";
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
