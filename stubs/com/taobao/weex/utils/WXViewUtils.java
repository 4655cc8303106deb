/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.utils;

import com.taobao.weex.WXEnvironment;

/** Converts between device pixels and page pixels (the page is viewport pixels wide). */
public class WXViewUtils {
    public static float getWebPxByWidth(float pxValue, int customViewport) {
        int screenWidth = WXEnvironment.sApplication == null ? 0
                : WXEnvironment.sApplication.getResources().getDisplayMetrics().widthPixels;
        if (screenWidth == 0) {
            return pxValue;
        }
        return pxValue * customViewport / screenWidth;
    }

    public static float getRealPxByWidth(float webPx, int customViewport) {
        int screenWidth = WXEnvironment.sApplication == null ? 0
                : WXEnvironment.sApplication.getResources().getDisplayMetrics().widthPixels;
        if (customViewport == 0) {
            return webPx;
        }
        return webPx * screenWidth / customViewport;
    }
}
