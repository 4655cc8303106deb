/*
 * Tells whether the current device model is one of the listed models, by a substring match that
 * ignores case.
 */
package com.milavan.station.ocr.util;

import android.text.TextUtils;

import com.milavan.station.utils.SystemUtil;

public class DeviceUtils {
    private static final String N5S = "n5s";
    private static final String IDATA = "95w";
    private static final String BA1 = "ba1";

    public static boolean barcodeEmptyByDevice() {
        String deviceModel = SystemUtil.getDeviceMode();
        // An empty or null model gives false. Otherwise a model name such as "XX-N5S-01" matches
        // because "n5s" is compared against the lower-cased name.
        return !TextUtils.isEmpty(deviceModel)
                && (deviceModel.toLowerCase().contains(N5S)
                || deviceModel.toLowerCase().contains(IDATA)
                || deviceModel.toLowerCase().contains(BA1));
    }
}
