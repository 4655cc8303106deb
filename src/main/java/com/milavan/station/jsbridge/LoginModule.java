/*
 * Reads the sign-in state from MilavanRuntime on each call and answers in a WVResult. Logout goes
 * through the runtime's data-clearing logout before answering.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.milavan.station.MilavanRuntime;

/** Session for H5 pages: isLogin tells whether a user is signed in, logout signs the user out. */
public class LoginModule extends WVApiPlugin {
    public static final String TAG = "LoginModule";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("isLogin".equals(action)) {
            String userId = MilavanRuntime.getInstance().getUserId();
            WVResult result = new WVResult();
            // Signed in means a non-empty user id; a null id is answered as "" with isLogin false.
            result.addData("isLogin", !TextUtils.isEmpty(userId));
            result.addData("userId", userId == null ? "" : userId);
            callback.success(result);
            return true;
        } else if ("logout".equals(action)) {
            MilavanRuntime.getInstance().logoutWithClearUserData();
            callback.success();
            return true;
        }
        return false;
    }
}
