/*
 * Takes a broadcast naming an image file path in "imgFilePathName". When OCR is enabled it stores
 * that path as the pending image in CloudOCRService and announces it with a ScanImageEvent.
 * Otherwise it deletes the file. Registration uses the same single shared instance for register
 * and unregister.
 */
package com.milavan.station.checkin.ocr.receiver.zl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.event.ScanImageEvent;
import com.milavan.station.checkin.ocr.service.CloudOCRService;
import com.milavan.station.foundation.utils.TLogWrapper;

import de.greenrobot.event.EventBus;

public class ZLOCRImageReceiver extends BroadcastReceiver {
    private static String ACTION = "com.milavan.ocr";

    private static ZLOCRImageReceiver instance;

    public static void register(Context context) {
        if (instance == null) {
            instance = new ZLOCRImageReceiver();
        }
        IntentFilter filter = new IntentFilter(ACTION);
        context.registerReceiver(instance, filter);
    }

    public static void unregister(Context context) {
        if (instance != null) {
            context.unregisterReceiver(instance);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The cast requires the extra to be a String. An extra of another type throws
        // ClassCastException here.
        String imgPath = (String) bundle.get("imgFilePathName");
        if (imgPath == null || imgPath.length() == 0) {
            TLogWrapper.loge("StationCheckIn", "ZLOCRImageReceiver", "imgPath == null || imgPath.length() == 0");
            return;
        }
        TLogWrapper.loge("StationCheckIn", "ZLOCRImageReceiver", "imgPath: " + imgPath);

        // The event is posted after the path is stored, so subscribers can read it through
        // CloudOCRService.getImgPath. Storing a new path deletes any earlier pending file.
        if (OCRManager.isOCREnabled()) {
            CloudOCRService.onScanImage(imgPath);

            EventBus.getDefault().post(new ScanImageEvent());
        } else {
            // With OCR off, the image file is removed so unused scans do not build up on disk.
            CloudOCRService.delImg(imgPath);
        }
    }
}
