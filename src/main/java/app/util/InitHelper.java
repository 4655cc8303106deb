package app.util;

import android.app.Application;

/**
 * One-time setup the check-in screen needs from the application: the speech engine of its spoken
 * prompts. The screen may be opened by a link or a push without the welcome screen having run.
 */
public class InitHelper {
    private static final InitHelper INSTANCE = new InitHelper();

    private volatile boolean initialized;

    public static InitHelper getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        AudioToastPlayer.init(application);
        initialized = true;
    }
}
