/*
 * Decides from the device model string whether barcode data should count as empty, by checking the
 * lowercased model for three fragments.
 */
package com.milavan.station.checkin.ocr.util;

import android.text.TextUtils;

import com.milavan.station.foundation.utils.SystemUtil;

public class DeviceUtils {
    private static final String N5S = "n5s";
    private static final String IDATA = "95w";
    private static final String BA1 = "ba1";

    public DeviceUtils() {
    }

    /**
     * True when the lowercased model from SystemUtil.getDeviceMode() contains "n5s", "95w" or "ba1". An empty model
     * returns false.
     */
    public static boolean barcodeEmptyByDevice() {
        String deviceModel = SystemUtil.getDeviceMode();
        // TextUtils.isEmpty is also true for null, so a null model returns false just as an empty
        // one does.
        boolean empty = TextUtils.isEmpty(deviceModel);
        if (empty) {
            return false;
        } else {
            // Lowercasing makes the match ignore case; for example "N5S-Pro" becomes "n5s-pro" and
            // matches.
            deviceModel = deviceModel.toLowerCase();
            if (deviceModel.contains("n5s")) {
                return true;
            } else if (deviceModel.contains("95w")) {
                return true;
            } else {
                return deviceModel.contains("ba1");
            }
        }
    }
}
