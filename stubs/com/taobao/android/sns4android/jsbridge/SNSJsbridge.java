// Stand-in for the Havana SNS login's WindVane bridge ("aluAuthJSBridge"). No platform login is
// reachable: every call answers with an error.
package com.taobao.android.sns4android.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class SNSJsbridge extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (callback != null) {
            WVResult result = new WVResult();
            result.addData("errorMsg", "not served: " + action);
            callback.error(result);
        }
        return true;
    }
}
