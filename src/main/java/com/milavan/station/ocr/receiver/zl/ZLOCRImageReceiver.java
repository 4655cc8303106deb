/*
 * Takes broadcasts on the "com.milavan.ocr" action carrying the file path of a scanned image. When
 * OCR is enabled it passes the path to CloudOCRService.onScanImage and then posts a ScanImageEvent
 * on the default EventBus. Otherwise it deletes the image through CloudOCRService.delImg.
 * Broadcasts with a null or empty path are ignored.
 */
package com.milavan.station.ocr.receiver.zl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.event.ScanImageEvent;
import com.milavan.station.ocr.service.CloudOCRService;

import de.greenrobot.event.EventBus;

public class ZLOCRImageReceiver extends BroadcastReceiver {

    private static ZLOCRImageReceiver instance;

    public static void register(Context context) {
        if (instance == null) {
            instance = new ZLOCRImageReceiver();
        }
        // ACTION is set during class initialisation, before this static method can run, even
        // though it is declared further down.
        context.registerReceiver(instance, new IntentFilter(ACTION));
    }

    public static void unregister(Context context) {
        if (instance != null) {
            context.unregisterReceiver(instance);
        }
    }

    private static String ACTION = "com.milavan.ocr";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String imgFilePath = (String) bundle.get("imgFilePathName");
        // Returns before touching OCRManager, so an empty path is neither processed nor deleted.
        if (imgFilePath == null || imgFilePath.length() == 0) {
            return;
        }
        if (OCRManager.isOCREnabled()) {
            CloudOCRService.onScanImage(imgFilePath);
            // The event is posted after onScanImage returns, so subscribers see it once the path
            // has been handed over.
            EventBus.getDefault().post(new ScanImageEvent());
        } else {
            CloudOCRService.delImg(imgFilePath);
        }
    }
}
