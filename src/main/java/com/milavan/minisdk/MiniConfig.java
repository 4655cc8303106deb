package com.milavan.minisdk;

import android.app.Application;

/**
 * Settings of the mini-app SDK: the application it runs in.
 */
public class MiniConfig {

    private static final MiniConfig INSTANCE = new MiniConfig();

    private Application application;

    public static MiniConfig getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public MiniConfig setApplication(Application application) {
        this.application = application;
        return this;
    }
}
