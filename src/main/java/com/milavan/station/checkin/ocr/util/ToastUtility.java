/*
 * Shows a short toast on the UI thread of the activity returned by OCRManager.getContext(), using
 * the application context. Any failure is silently ignored, such as that context not being an
 * Activity.
 */
package com.milavan.station.checkin.ocr.util;

import android.app.Activity;
import android.widget.Toast;

import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;

public class ToastUtility {

    public static void toast(final String text){
        try {
            Activity activity = (Activity) OCRManager.getContext();
            activity.runOnUiThread(() -> Toast.makeText(StationAndDeviceInfoUtils.getInstance().getApplication(), text, Toast.LENGTH_SHORT).show());
        } catch (Exception e) {
        }
    }
}
