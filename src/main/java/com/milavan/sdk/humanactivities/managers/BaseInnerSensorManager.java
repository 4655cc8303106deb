package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.SensorManager;

/**
 * Base of the managers that read a sensor of the phone itself. The constructor runs init(), which
 * looks up the SensorManager; subclasses pick their sensor there and register in start().
 */
public abstract class BaseInnerSensorManager {

    protected final Context mContext;

    protected SensorManager mSensorManager;

    /** Sampling period handed to SensorManager.registerListener. */
    protected int samplingPeriodUs = SensorManager.SENSOR_DELAY_NORMAL;

    protected BaseInnerSensorManager(Context context) {
        this.mContext = context;
        init();
    }

    protected void init() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public abstract void start();

    public abstract void stop();
}
