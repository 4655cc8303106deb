/*
 * Holds, in one enum instance, the app, version, stage, device and station details, plus the Mtop
 * instance that other ASM code reads. init needs a non-null context and prepares the JSON column
 * converter only when it has no context yet. It then keeps mtop, copies the details through
 * update, and only then marks itself initialized. update replaces the details alone and leaves
 * mtop and the initialized flag untouched. Every setter and every getter except isInitialized
 * locks the instance, so each field read waits for any running init or update to finish.
 */
package com.milavan.cabinet.asm;

import android.content.Context;

import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.constants.VersionStage;
import com.milavan.cabinet.asm.db.JsonColumnConverter;

import mtopsdk.mtop.intf.Mtop;

/**
 * The ASM monitor's client: which app, version and device the records belong to, and the
 * gateway instance they are sent with. init sets it up (and the ASM database); update refreshes
 * the details once the station is known.
 */
public enum AsmClient {
    INSTANCE;

    private static final String TAG = "AsmClient";

    /**
     * volatile so isInitialized can skip the lock and still see the latest value.
     */
    private volatile boolean initialized;
    private String appName;
    private String appVersion;
    private VersionStage stage;
    private String deviceType;
    private String stationId;
    private String deviceId;
    private Mtop mtop;

    public synchronized void init(Context context, String appName, String appVersion, VersionStage stage,
                                  String deviceType, String stationId, String deviceId, Mtop mtop) {
        // Fails before any state changes, so a bad call leaves the earlier details in place.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // Skipped when the converter already has a context, so repeated init calls keep the first
        // one.
        if (JsonColumnConverter.getInstance().getContext() == null) {
            JsonColumnConverter.getInstance().init(context, "");
        }
        this.mtop = mtop;
        update(context, appName, appVersion, stage, deviceType, stationId, deviceId);
        // Set after the details, so a thread that reads true through the volatile flag also sees
        // those details.
        initialized = true;
        AsmLogger.info(TAG, "init " + appName + " " + appVersion + " " + stage + " device " + deviceType);
    }

    /**
     * Can be called before init, in which case it sets the details but isInitialized stays false.
     */
    public synchronized void update(Context context, String appName, String appVersion, VersionStage stage,
                                    String deviceType, String stationId, String deviceId) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.stage = stage;
        this.deviceType = deviceType;
        this.stationId = stationId;
        this.deviceId = deviceId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized String getAppName() {
        return appName;
    }

    public synchronized String getAppVersion() {
        return appVersion;
    }

    public synchronized VersionStage getStage() {
        return stage;
    }

    public synchronized String getDeviceType() {
        return deviceType;
    }

    public synchronized String getStationId() {
        return stationId;
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    public synchronized Mtop getMtop() {
        return mtop;
    }
}
