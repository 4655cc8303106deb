// Stand-in for the Nebula H5 container's cookie helper (not served by any registry): the cookies of a
// url in Android's web cookie store (CookieManager), shared by every app.
package com.alipay.mobile.nebula.util;

import android.os.Bundle;
import android.webkit.CookieManager;

public class H5CookieUtil {

    public static String getCookie(Bundle startParams, String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (RuntimeException e) {
            H5Log.e("H5CookieUtil", "getCookie", e);
            return null;
        }
    }

    public static void setCookie(Bundle startParams, String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }
}
