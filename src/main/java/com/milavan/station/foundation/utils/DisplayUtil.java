/*
 * Converts between dp and pixels using the display density, reads screen width and height from the
 * default display's metrics, and reports a view's position on screen.
 */
package com.milavan.station.foundation.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class DisplayUtil {

    protected DisplayUtil() {

    }

    public static int dip2px(@NonNull Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 gives 27.5 + 0.5, truncated to 28px.
        return (int) (dip * scale + 0.5f);
    }

    public static int px2dip(@NonNull Context context, float pixel) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 28px at density 2.75 gives 10.18 + 0.5,
        // truncated to 10dp.
        return (int) (pixel / scale + 0.5f);
    }


    public static int getScreenHeight(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取view在 整个屏幕 中的坐标 (left,top)
     */
    public static int[] getViewLocation(View view) {
        // Filled as [x, y] in screen coordinates by getLocationOnScreen.
        int[] location = new int[2];
        view.getLocationOnScreen( location);
        return location;
    }
}
