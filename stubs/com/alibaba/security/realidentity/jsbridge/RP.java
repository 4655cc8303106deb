// Stand-in for the real-person verification SDK's WindVane bridge ("RP"): verification is not
// served, every call answers with an error.
package com.alibaba.security.realidentity.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class RP extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (callback != null) {
            WVResult result = new WVResult();
            result.addData("errorMsg", "实人认证服务不可用");
            callback.error(result);
        }
        return true;
    }
}
