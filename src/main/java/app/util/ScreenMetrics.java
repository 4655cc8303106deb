/*
 * Lazily creates one shared snapshot of display density and pixel width and height, taken from the
 * DisplayMetrics of the first non-null context it receives.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {
    private static ScreenMetrics instance;

    public float density;
    public int heightPixels;
    public int widthPixels;

    public static ScreenMetrics getInstance(Context context) {
        // A null context returns null even when a snapshot has already been cached.
        if (context == null) {
            return null;
        }
        // Later calls return the first snapshot, so changes to the display after that call, such
        // as a rotation, are not reflected.
        if (instance != null) {
            return instance;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        instance = new ScreenMetrics();
        instance.density = metrics.density;
        instance.heightPixels = metrics.heightPixels;
        instance.widthPixels = metrics.widthPixels;
        return instance;
    }
}
