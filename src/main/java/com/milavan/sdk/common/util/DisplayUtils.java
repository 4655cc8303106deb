/*
 * Rounds dp to whole pixels: 1.5dp at density 3 is 4.5 + 0.5, which gives 5px.
 */
package com.milavan.sdk.common.util;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
