package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Builds the JSON answers of sync hybrid methods, in the same form the hybrid contexts send:
 * {"success":true,"data":...} or {"success":false,"errCode":..,"errMsg":..}.
 */
public class HybridResult {

    public static JSONObject success(String data) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(data)) {
            try {
                jsonObject.put("data", JSON.parse(data));
            } catch (Exception e) {
                jsonObject.put("data", data);
            }
        }
        jsonObject.put("success", true);
        return jsonObject;
    }

    public static JSONObject error(int errCode, String msg) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", false);
        jsonObject.put("errCode", errCode);
        jsonObject.put("errMsg", msg);
        return jsonObject;
    }
}
