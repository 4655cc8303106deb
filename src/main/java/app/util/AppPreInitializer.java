package app.util;

import android.app.Application;

/**
 * Setup that runs in every process before the user's consent: it collects no data, it only
 * starts tracking the activity stack that login and logout rely on.
 */
public class AppPreInitializer {
    private static final AppPreInitializer INSTANCE = new AppPreInitializer();

    public static AppPreInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        ActivityStackManager.getInstance().register(application);
    }
}
