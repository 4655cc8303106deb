/*
 * Static navigation entry points that take a context and a URL; each body is empty, so calls have
 * no effect.
 */
package com.milavan.station.capture;

import android.content.Context;

public class WVNavhelper {

    public static void gotoFragementDemo(Context context, String url) {
    }

    public static void gotoOrgWebView(Context context, String url) {
    }

    public static void NavbyURL(Context context, String url) {
    }
}
