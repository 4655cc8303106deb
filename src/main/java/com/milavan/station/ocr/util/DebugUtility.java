/*
 * Shows a toast with the given message, but only when the app runs in debug mode. The toast is
 * posted to the UI thread of the activity that OCRManager holds as its context.
 */
package com.milavan.station.ocr.util;

import android.app.Activity;

import com.milavan.station.MilavanApplication;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.utils.AppUtils;

public class DebugUtility {
    public static void debugToast(final String message) {

        // The context from OCRManager is cast to Activity to get runOnUiThread, so it must be an
        // Activity, or this throws ClassCastException. The toast itself uses the application
        // context.
        if (AppUtils.getDebugMode(MilavanApplication.getInstance().getApplicationContext())) {
            ((Activity)(OCRManager.getContext())).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(MilavanApplication.getInstance().getApplicationContext(), message);
                }
            });
        }
    }
}
