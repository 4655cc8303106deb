/*
 * Adds context to crash reports. The setters store the current URL, the JS version and the
 * new-Weex flag. onCrashCaught copies each value that is not empty into a new map under a fixed
 * key.
 */
package app.util;

import android.text.TextUtils;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.Map;

public class WeexCrashReporter implements IUTCrashCaughtListener {

    private String currentUrl = "";

    private String jsVersion = "";

    private String usingNewWeex = "";

    public static final String KEY_WEEX2_CRASH_URL = "wx2_current_url";

    public static final String KEY_WEEX2_JS_VERSION = "js_version";


    public void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public void setUsingNewWeex(String isUsingNewWeex) {
        usingNewWeex = isUsingNewWeex;
    }

    public void setJsVersion(String jsVersion) {
        this.jsVersion = jsVersion;
    }

    /**
     * A new map is built for each crash and returned, so changing it later does not affect the
     * stored fields.
     */
    @Override
    public Map<String, Object> onCrashCaught(Thread t, Throwable e) {
        Map<String, Object> map = new HashMap<String, Object>();

        // TextUtils.isEmpty is true for both null and "", so a setter given null leaves its key
        // out of the map.
        if (!TextUtils.isEmpty(currentUrl)) {
            map.put(KEY_WEEX2_CRASH_URL, currentUrl);
        }

        if (!TextUtils.isEmpty(jsVersion)) {
            map.put(KEY_WEEX2_JS_VERSION, jsVersion);
        }

        if (!TextUtils.isEmpty(usingNewWeex)) {
            map.put("using_new_weex", usingNewWeex);
        }

        return map;
    }
}
