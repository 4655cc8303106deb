package app.util;

import android.content.Context;

/**
 * The screen orientation: Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
 */
public class OrientationUtil {

    public static int getRotation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
