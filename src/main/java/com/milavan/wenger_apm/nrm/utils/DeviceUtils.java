/*
 * Reads three fields of android.os.Build; only the model is cleaned up.
 */
package com.milavan.wenger_apm.nrm.utils;

import android.os.Build;

/**
 * Build facts of the device.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        // Removes every whitespace character, so a model "Pixel 7 Pro" comes back as "Pixel7Pro",
        // and a null model gives "".
        return model == null ? "" : model.trim().replaceAll("\\s*", "");
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }
}
