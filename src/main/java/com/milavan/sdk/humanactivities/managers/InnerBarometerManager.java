package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.sdk.humanactivities.listeners.IBarometerListener;

/**
 * Feeds pressure samples of the phone's own barometer, with the height computed from them, to a
 * single registered listener. Pressure goes out in kPa, as the external sensor reports it.
 */
public class InnerBarometerManager extends BaseInnerSensorManager implements SensorEventListener {

    private IBarometerListener mBarometerListener;

    private Sensor mPressureSensor;

    protected static InnerBarometerManager INSTANCE;

    public static InnerBarometerManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new InnerBarometerManager(context);
        }
        return INSTANCE;
    }

    private InnerBarometerManager(Context context) {
        super(context);
    }

    public void registerListener(IBarometerListener listener) {
        this.mBarometerListener = listener;
    }

    public void unregisterListener() {
        this.mBarometerListener = null;
    }

    @Override
    protected void init() {
        super.init();
        if (this.mSensorManager != null) {
            mPressureSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        }
    }

    @Override
    public void start() {
        if (this.mSensorManager != null && mPressureSensor != null) {
            this.mSensorManager.registerListener(this, mPressureSensor, samplingPeriodUs);
        }
    }

    @Override
    public void stop() {
        if (this.mSensorManager != null) {
            this.mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mBarometerListener == null || event.values == null || event.values.length == 0) {
            return;
        }
        // The sensor reports hPa; 1 kPa = 10 hPa.
        double pressure = event.values[0] / 10d;
        if (pressure <= 0) {
            return;
        }
        // The same height formula as the external sensor: 101.0 kPa at height 0, 293.15 K.
        double height = (Math.pow(101.0 / pressure, 0.19022256039566293) - 1.0) * 293.15 * 10000.0 / 65.0;
        mBarometerListener.onBarometerChanged(pressure, height);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
