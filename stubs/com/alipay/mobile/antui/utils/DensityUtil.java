// Stand-in for the AntUI density helper (not served by any registry).
package com.alipay.mobile.antui.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
