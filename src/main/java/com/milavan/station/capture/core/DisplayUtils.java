package com.milavan.station.capture.core;

import android.content.Context;

/**
 * Screen facts of the scanner screens: the ZBar scanner library's ones (screen resolution and
 * orientation) and the height of the status bar.
 */
public class DisplayUtils extends me.dm7.barcodescanner.core.DisplayUtils {

    /** Height of the status bar in pixels, 0 when the system names none. */
    public static int getBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
