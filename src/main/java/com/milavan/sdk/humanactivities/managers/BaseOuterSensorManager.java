package com.milavan.sdk.humanactivities.managers;

import android.content.Context;

/**
 * Base of the managers that read an external (Bluetooth) sensor. The constructor runs init().
 */
public abstract class BaseOuterSensorManager {

    protected final Context mContext;

    protected BaseOuterSensorManager(Context context) {
        this.mContext = context;
        init();
    }

    protected void init() {
    }

    public abstract void start();

    public abstract void stop();
}
