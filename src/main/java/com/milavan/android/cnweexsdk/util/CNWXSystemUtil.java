/*
 * Reports the display's full width and height in raw pixels, not dp, read from the display metrics
 * of the given context's resources.
 */
package com.milavan.android.cnweexsdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts the Weex containers render with.
 */
public class CNWXSystemUtil {

    public static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
