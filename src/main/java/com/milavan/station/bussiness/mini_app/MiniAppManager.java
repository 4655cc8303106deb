package com.milavan.station.bussiness.mini_app;

import android.app.Application;

/**
 * Entry of the station's mini apps. init keeps the application once; preload prepares nothing
 * until init has run.
 */
public class MiniAppManager {
    private static final MiniAppManager INSTANCE = new MiniAppManager();

    private Application mApplication;
    private boolean mPreloaded;

    public static MiniAppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (mApplication == null) {
            mApplication = application;
        }
    }

    /** Marks the mini app runtime warm; only after init. */
    public synchronized void preload() {
        if (mApplication != null) {
            mPreloaded = true;
        }
    }

    public synchronized boolean isPreloaded() {
        return mPreloaded;
    }
}
