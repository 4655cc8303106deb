// Stand-in for the Havana member center's WindVane bridge ("aluAccountSecurityJSbridge"): its
// account-security pages live on the account servers, which are not served; every call answers
// with an error.
package com.taobao.login4android.membercenter.security;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class AccountSecurityJSbridge extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (callback != null) {
            WVResult result = new WVResult();
            result.addData("errorMsg", "not served: " + action);
            callback.error(result);
        }
        return true;
    }
}
