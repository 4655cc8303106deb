/*
 * Stand-in for the UI kit's global font-size setting: a text size in px is multiplied by the
 * app-wide font scale (1 until one is set).
 */
package com.taobao.uikit.font;

public class TBGlobalFontConfig {

    private static volatile float sScale = 1f;

    public static void setScale(float scale) {
        sScale = scale > 0 ? scale : 1f;
    }

    public static float getScaledDimension(float sizeInPx) {
        return sizeInPx * sScale;
    }
}
