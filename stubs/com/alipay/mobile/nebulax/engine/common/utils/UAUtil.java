// Stand-in for the NebulaX engine's user agent helper (not served by any registry): the device's web
// user agent, else the system's HTTP agent.
package com.alipay.mobile.nebulax.engine.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;

public class UAUtil {

    public static String getUA(Context context, Bundle startParams) {
        try {
            if (context != null) {
                return WebSettings.getDefaultUserAgent(context);
            }
        } catch (RuntimeException e) {
            // no web view on this device: fall back to the system agent
        }
        return System.getProperty("http.agent", "");
    }
}
