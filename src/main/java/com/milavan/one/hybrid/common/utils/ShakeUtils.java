/*
 * Reports shakes from the accelerometer while registered: between register() and unregister() each
 * sensor event's acceleration length, minus standard gravity, is checked against a threshold. A
 * strong enough event more than a second after the last reported one records its time and calls
 * the listener. lastShake is the only state kept between events. It starts at zero, so the first
 * strong event always fires.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells when the device is shaken: listens to the accelerometer between {@link #register()} and
 * {@link #unregister()} and calls the listener when the acceleration beyond gravity passes a
 * threshold, at most once per second.
 */
public class ShakeUtils implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * Extra acceleration in m/s² beyond gravity, e.g. a reading of (20, 10, 5) has length
     * sqrt(525) ≈ 22.9, minus 9.81 gives about 13.1, below 15, so no shake.
     */
    private static final float SHAKE_THRESHOLD = 15f;
    private static final long MIN_INTERVAL_MS = 1000;

    private final SensorManager sensorManager;
    private OnShakeListener listener;
    private long lastShake;

    public ShakeUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void register() {
        // getSystemService may give no sensor manager; then register and unregister both do
        // nothing.
        if (sensorManager == null) {
            return;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer no events arrive and the listener is never called.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // The gap must be strictly over 1000 ms; a dropped event does not restart the window,
        // since lastShake only moves when a shake is reported.
        if (force > SHAKE_THRESHOLD && now - lastShake > MIN_INTERVAL_MS) {
            lastShake = now;
            // lastShake is updated even with no listener set, so the one-second spacing still
            // applies once a listener is attached.
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
