package app.util;

import android.content.Context;

/**
 * The application context for code that runs outside any screen (services, sensors).
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    private Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
