package app.util;

import android.content.Context;

/**
 * Position of the global (outside the app) super search float window: it starts where the
 * in-app floating button was left.
 */
public class FloatWindowHelper {
    private static final String PREFS = "float_window";
    private static final String KEY_X = "pos_x";
    private static final String KEY_Y = "pos_y";

    public static void setPosition(Context context, int x, int y) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_X, x).putInt(KEY_Y, y).apply();
    }
}
