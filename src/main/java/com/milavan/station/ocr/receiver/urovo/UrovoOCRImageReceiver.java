/*
 * Takes scanner capture broadcasts carrying JPEG bytes in the "bitmap" extra. On a background
 * queue it rotates the image 180 degrees, re-encodes it at quality 50 and passes the bytes to
 * OCRManager.onImage. A missing byte array, and any exception during processing, is reported
 * through OCRUTHelper and OCRBuried with the current mail number rather than thrown. Registration
 * shares one lazily created static receiver.
 */
package com.milavan.station.ocr.receiver.urovo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.util.BitmapUtils;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

public class UrovoOCRImageReceiver extends BroadcastReceiver {

    private static String ACTION = "scanner_capture_image_result";

    /**
     * Reused across register calls. unregister does nothing if register has never run.
     */
    private static UrovoOCRImageReceiver instance;

    public static void register(Context context) {
        if (instance == null) {
            instance = new UrovoOCRImageReceiver();
        }
        context.registerReceiver(instance, new IntentFilter(ACTION));
    }

    public static void unregister(Context context) {
        if (instance != null) {
            context.unregisterReceiver(instance);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        final byte[] bitmapData = bundle.getByteArray("bitmap");
        // Without image bytes there is nothing to rotate, so only the tracking events are sent.
        if (bitmapData == null) {
            OCRUTHelper.commit("UrovoOCRImageReceiver", "JpegDataIsNull");
            OCRBuried.getInstance().event("UrovoOCRImageReceiver", OCRManager.getMailNO(), "reason", "JpegDataIsNull");
            return;
        }

        // The task is queued without a delay, and the byte array is captured by the anonymous
        // Callable.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // If the bytes do not decode, source is null and the getWidth call below
                    // throws. The catch block then reports that exception.
                    Bitmap source = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180);
                    // The 180-degree matrix with filtering on produces a rotated copy the same
                    // size as the source.
                    Bitmap dstbmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    dstbmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                    OCRManager.onImage(byteArrayOutputStream.toByteArray());
                    // The source bitmap is freed once the rotated copy has been encoded and handed
                    // on.
                    BitmapUtils.recycle(source);
                } catch (Exception e) {
                    // Any failure, decode or rotation, is logged with its text under one tag and
                    // not rethrown.
                    OCRUTHelper.commit("UrovoRotateImageException", e.toString());
                    OCRBuried.getInstance().event("UrovoRotateImageException", OCRManager.getMailNO(), "exception", e.toString());
                }
                return null;
            }
        });

    }

}
