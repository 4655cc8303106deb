/*
 * Reads the default display's metrics through the window service and returns the height or width
 * in pixels. Any exception on the way, for example from a null context, makes the method return 0
 * instead.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil2 {

    public static int getScreenHeight(Context context) {
        int h;
        try {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            h = metrics.heightPixels;

        } catch (Exception e) {
            // Callers should treat 0 as an unknown size rather than a real one.
            h = 0;
        }
        return h;
    }

    public static int getScreenWidth(Context context) {
        int w;
        try {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            w = metrics.widthPixels;
        } catch (Exception e) {
            w = 0;
        }
        return w;
    }
}
