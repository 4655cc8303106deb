// Stand-in for the XL in-app test framework's case base (not served by any registry): checks log
// "PASS"/"FAIL" lines under the case's class name; config values a case puts
// are kept by the case (this build has no container config provider to hand them to); the tester's
// input text is empty; a JSAPI call fails at once, as no H5 page runs the case.
package com.alipay.mobile.nebula.framework;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

import java.util.HashMap;
import java.util.Map;

public class XLDefaultTestCase {
    protected Context mContext = LauncherApplicationAgent.getInstance().getApplicationContext();

    private final Map<String, String> configs = new HashMap<String, String>();
    protected void log(String message) {
        Log.i(getClass().getSimpleName(), message);
    }

    protected void putConfig(String key, String value) {
        configs.put(key, value);
    }

    protected CharSequence getEditText() {
        return "";
    }

    protected void callJsapi(String action, JSONObject param, JsapiCallBack callBack) {
        callBack.fail("no H5 page for " + action);
    }

    protected void checkTrue(String what, boolean value) {
        report(what, value);
    }

    protected void checkFalse(String what, boolean value) {
        report(what, !value);
    }

    protected void checkNull(String what, Object value) {
        report(what, value == null);
    }

    protected void checkNotNull(String what, Object value) {
        report(what, value != null);
    }

    protected void checkEquals(String what, Object expected, Object actual) {
        report(what, expected == null ? actual == null : expected.equals(actual));
    }

    protected void checkFail(String what) {
        report(what, false);
    }

    private void report(String what, boolean passed) {
        Log.i(getClass().getSimpleName(), (passed ? "PASS " : "FAIL ") + what);
    }
}
