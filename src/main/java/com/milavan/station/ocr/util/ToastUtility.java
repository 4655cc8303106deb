/*
 * Shows a short toast from any thread by posting it to the UI thread of OCRManager's context,
 * while building it with the application context.
 */
package com.milavan.station.ocr.util;

import android.app.Activity;
import android.widget.Toast;

import com.milavan.station.MilavanApplication;
import com.milavan.station.ocr.controller.OCRManager;

public class ToastUtility {

    public static void toast(String text) {
        // If the context is null or not an Activity, the cast throws and the toast is silently
        // skipped.
        try {
            ((Activity)OCRManager.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MilavanApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        }
    }
}
