/*
 * Keeps a static on/off flag for a Spdy close callback, taken from the config value under KEY,
 * read once on construction and again on each change notification.
 */
package app.util;

import android.text.TextUtils;

/**
 * Description : 用于监听 Spdy 连接关闭事件的回调配置
 */
public class SpdyCloseConfigListener implements ConfigManager2.ConfigListener {
    public static final String KEY = "spdy_close_callback";
    private static boolean spdyCloseEnabled;

    public SpdyCloseConfigListener() {
        String value = ConfigManager2.getInstance().getConfig(KEY);
        parseConfig(value);
    }

    public static boolean isSpdyCloseEnabled() {
        return spdyCloseEnabled;
    }

    private void parseConfig(String value) {
        TraceLogger.log("SpdyCloseCallbackConfigListener", "parseConfig value", value);
        // Null or empty leaves the flag unchanged (false until first set); only "1", in any case,
        // enables it, and any other text disables it.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        if ("1".equalsIgnoreCase(value)) {
            spdyCloseEnabled = true;
        } else {
            spdyCloseEnabled = false;
        }
    }

    @Override
    public void onConfigChanged(String key, String value) {
        parseConfig(value);
    }
}
