/*
 * Reads the platform orientation sensor and passes each azimuth, rounded to 5 degrees, to a single
 * registered IOrientationListener. init looks the sensor up through the base class's
 * SensorManager, start registers at the base class's samplingPeriodUs, and stop unregisters;
 * registering a new listener replaces the old one.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.sdk.humanactivities.listeners.IOrientationListener;

public class InnerOrientationManager extends BaseInnerSensorManager implements SensorEventListener {

    private IOrientationListener mOrientationListener;

    private Sensor mOrientationSensor;

    protected static InnerOrientationManager INSTANCE;

    public static InnerOrientationManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new InnerOrientationManager(context);
        }
        return INSTANCE;
    }

    private InnerOrientationManager(Context context) {
        super(context);
    }

    public void registerListener(IOrientationListener listener) {
        this.mOrientationListener = listener;
    }

    public void unregisterListener() {
        this.mOrientationListener = null;
    }

    @Override
    protected void init() {
        super.init();
        mOrientationSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    @Override
    public void start() {
        // Without an orientation sensor start does nothing, so no headings ever arrive.
        if (this.mSensorManager != null && mOrientationSensor != null) {
            this.mSensorManager.registerListener(this, mOrientationSensor, samplingPeriodUs);
        }
    }

    @Override
    public void stop() {
        this.mSensorManager.unregisterListener(this);
    }

    /**
     * Worked example: a reading of 353.4 becomes 6.6 after the first normalisation, 353.4 after
     * the second, and 355 after rounding to 5 degrees.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Normalize to [0, 360) and round to the nearest 5 degrees
        long azimuth = Math.round((double) normalizeDegree(normalizeDegree(event.values[0] * -1) * -1) / 5) * 5;
        if (mOrientationListener != null) {
            mOrientationListener.onOrientationChanged(azimuth);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Adding 720 keeps the result non-negative for inputs down to -720, e.g. -30 gives 330.
     */
    private float normalizeDegree(float degrees) {
        return (degrees + 720) % 360;
    }
}
