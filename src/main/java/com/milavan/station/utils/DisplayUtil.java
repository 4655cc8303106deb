package com.milavan.station.utils;

import android.content.Context;

/**
 * The utils name of the station's display helpers (see
 * {@link com.milavan.station.foundation.utils.DisplayUtil}), with the screen density.
 */
public class DisplayUtil extends com.milavan.station.foundation.utils.DisplayUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
