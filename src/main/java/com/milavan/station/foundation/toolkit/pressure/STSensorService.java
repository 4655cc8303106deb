/*
 * Keeps one process-wide listener on the default pressure sensor and caches its latest value.
 * Callers who ask before the first reading wait in mWaiting and are answered together from
 * onSensorChanged. Later callers get the cached value at once. Until init has run, mPressureSensor
 * is null and every caller gets 0 with success false.
 */
package com.milavan.station.foundation.toolkit.pressure;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's air pressure sensor (hPa). init() starts listening; getPressureInfo answers with
 * the latest reading, or waits for the next one; success is false when the device has no sensor.
 */
public class STSensorService implements SensorEventListener {

    public interface PressureCallback {
        void onPressureInfoCallback(float pressure, boolean success);
    }

    private static final STSensorService sInstance = new STSensorService();

    private SensorManager mSensorManager;
    private Sensor mPressureSensor;
    private float mPressure;
    private boolean mHasValue;
    private final List<PressureCallback> mWaiting = new ArrayList<>();

    public static STSensorService getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        // Repeat calls return early, so the listener is registered at most once. A null context
        // leaves the service uninitialised, and a later call can still set it up.
        if (mSensorManager != null || context == null) {
            return;
        }
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mPressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            if (mPressureSensor != null) {
                mSensorManager.registerListener(this, mPressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void getPressureInfo(PressureCallback callback) {
        if (callback == null) {
            return;
        }
        float value;
        synchronized (this) {
            // With no sensor, the caller is answered at once with 0 and false.
            if (mPressureSensor == null) {
                value = 0f;
            } else if (mHasValue) {
                value = mPressure;
            } else {
                // With a sensor but no reading yet, the callback is parked until the next sensor
                // event.
                mWaiting.add(callback);
                return;
            }
        }
        // The callback runs outside the lock, so a slow callback does not hold up onSensorChanged.
        callback.onPressureInfoCallback(value, mPressureSensor != null);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        List<PressureCallback> waiting;
        synchronized (this) {
            mPressure = event.values[0];
            mHasValue = true;
            // The list is copied and cleared under the lock, so each parked callback is answered
            // exactly once. A callback that asks again receives the cached value.
            waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
        }
        for (PressureCallback callback : waiting) {
            // For TYPE_PRESSURE, values[0] is the pressure in hPa.
            callback.onPressureInfoCallback(event.values[0], true);
        }
    }

    /**
     * Accuracy changes are ignored; only values matter here.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
