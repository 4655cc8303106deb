package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.util.FaceAuthManager;
import app.util.FaceAuthSession;

/**
 * Face verification for H5 pages: faceAuth runs the face auth session with the page's token and
 * answers with result, code and msg, as the Weex 2 face auth module does.
 */
public class FaceAuthJsApi extends WVApiPlugin {
    public static final String TAG = "FaceAuthJsApi";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("faceAuth".equals(action)) {
            String token = params;
            try {
                JSONObject json = JSON.parseObject(params);
                if (json != null && json.containsKey("authToken")) {
                    token = json.getString("authToken");
                }
            } catch (Exception e) {
                // a bare token string is used as it is
            }
            FaceAuthSession session = FaceAuthManager.getInstance().getSession();
            session.startAuth(token, (isSuccess, code, msg) -> {
                WVResult result = new WVResult();
                result.addData("result", isSuccess);
                result.addData("code", code);
                result.addData("msg", msg);
                callback.success(result);
            });
            return true;
        }
        return false;
    }
}
