/*
 * Takes encoded image bytes from a scanner broadcast, turns the picture 180 degrees on a
 * background queue, re-encodes it as JPEG and passes the bytes to OCRManager.onImage. One lazily
 * created receiver instance is shared by register and unregister. Broadcasts without image bytes
 * are logged and reported to OCRUTHelper, and nothing else is done with them.
 */
package com.milavan.station.checkin.ocr.receiver.urovo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.util.BitmapUtils;
import com.milavan.station.checkin.ocr.util.OCRUTHelper;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

public class UrovoOCRImageReceiver extends BroadcastReceiver {
    private static String ACTION = "scanner_capture_image_result";

    private static UrovoOCRImageReceiver instance;

    /**
     * Creates the shared instance on first use. Each call registers that same instance for ACTION
     * with the given context.
     */
    public static void register(Context context) {
        if (instance == null) {
            instance = new UrovoOCRImageReceiver();
        }
        IntentFilter filter = new IntentFilter(ACTION);
        context.registerReceiver(instance, filter);
    }

    /**
     * The instance is kept after unregistering, so a later register reuses it. The platform
     * rejects unregistering a receiver that is not currently registered with that context.
     */
    public static void unregister(Context context) {
        if (instance != null) {
            context.unregisterReceiver(instance);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        final byte[] bitmapData = bundle.getByteArray("bitmap");

        if (bitmapData == null) {
            TLogWrapper.loge("StationCheckIn", "-onReceive-", "bitmapData == null");

            OCRUTHelper.commit("UrovoOCRImageReceiver", "JpegDataIsNull");
            return;
        }
        // onReceive runs on the main thread, so decoding, rotating and compressing are moved to
        // the background queue.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // decodeByteArray returns null for bytes it cannot decode. The getWidth call
                    // below then throws, and the catch block reports that failure.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180);

                    // The scanner delivers the image upside down
                    Bitmap rotatedBitmap =
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(),
                            matrix, true);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 50 keeps the JPEG handed to OCR small.
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    byte[] imageBytes = baos.toByteArray();
                    OCRManager.onImage(imageBytes);
                    // The source bitmap is recycled only after createBitmap has copied it and the
                    // copy has been compressed.
                    BitmapUtils.recycle(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the image is dropped and the exception text is reported.
                    OCRUTHelper.commit("UrovoRotateImageException", e.toString());
                }
                return null;
            }
        });
    }
}
