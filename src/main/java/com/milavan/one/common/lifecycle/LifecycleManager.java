package com.milavan.one.common.lifecycle;

/**
 * The one-app's launch phase: it lasts from the process start until the welcome screen goes,
 * which calls release().
 */
public class LifecycleManager {

    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private volatile boolean launching = true;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    /** Ends the launch phase. */
    public void release() {
        launching = false;
    }
}
