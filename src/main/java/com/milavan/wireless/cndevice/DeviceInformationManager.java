/*
 * Singleton front of the device module. initialize stores the application context and hands it to
 * DeviceGuardManager, and the result of that call decides whether getDeviceInformation answers at
 * all. Both readers fall back to the stored context when the caller passes null.
 */
package com.milavan.wireless.cndevice;

import android.content.Context;

import com.milavan.wireless.cndevice.content.dto.DeviceDTO;
import com.milavan.wireless.cndevice.open.DeviceGuardManager;
import com.milavan.wireless.cndevice.open.IInitializeDeviceComponent;

/**
 * Entry of the device module: the app initializes it once at start, then reads the device
 * information and token through it.
 */
public class DeviceInformationManager implements IInitializeDeviceComponent {

    private static volatile DeviceInformationManager instance;

    private final DeviceGuardManager guardManager = new DeviceGuardManager();
    private Context appContext;
    private boolean initialized;

    public static DeviceInformationManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInformationManager.class) {
                if (instance == null) {
                    instance = new DeviceInformationManager();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized boolean initialize(Context appContext) {
        // Prefers the application context when there is one, so the singleton does not hold an
        // Activity that was passed in. appContext itself must not be null.
        this.appContext = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        initialized = guardManager.initialize(this.appContext);
        return initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public DeviceDTO getDeviceInformation(Context context) {
        // Before a successful initialize this returns null without asking the guard manager.
        // getDeviceToken below goes to the guard manager without this check.
        if (!initialized) {
            return null;
        }
        return guardManager.getDeviceInformation(context != null ? context : appContext);
    }

    public String getDeviceToken(Context context) {
        return guardManager.getDeviceToken(context != null ? context : appContext);
    }
}
