/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.http;

import android.content.Context;
import android.os.Build;

import java.util.Map;

public class WXHttpUtil {
    /** The user agent the engine sends: device, OS, app name and version from the options. */
    public static String assembleUserAgent(Context ctx, Map<String, String> config) {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.BRAND).append('-').append(Build.MODEL)
                .append("(Android/").append(Build.VERSION.RELEASE).append(')');
        if (config != null) {
            if (config.get("appGroup") != null) {
                sb.append(' ').append(config.get("appGroup"));
            }
            if (config.get("appName") != null) {
                sb.append('(').append(config.get("appName")).append(')');
            }
        }
        if (ctx != null) {
            sb.append(' ').append(ctx.getPackageName());
        }
        sb.append(" Weex");
        return sb.toString();
    }
}
