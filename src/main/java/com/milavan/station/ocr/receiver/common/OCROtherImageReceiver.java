/*
 * Runtime-registered broadcast receiver for the "other" scanner-image action that forwards the
 * received JPEG bytes to OCRManager as a backup image. register and unregister manage one shared
 * static instance against a caller's Context. onReceive hands each intent to the default-priority
 * dispatch queue, where the extras are checked and a trace id ending in "_backup" is built. For
 * barcodes that are long enough, OCRManager.onBackupImage then receives the bytes as they arrived,
 * without rotation or compression. rotateImage and compressImage repeat the steps of
 * OCRImageReceiverSimple, and rotateImage adds trace reporting.
 */
package com.milavan.station.ocr.receiver.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.util.BitmapUtils;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

public class OCROtherImageReceiver extends BroadcastReceiver {

    /**
     * Created lazily once and never cleared, so every register and unregister call works on the
     * same object.
     */
    private static OCROtherImageReceiver instance;
    private static String ACTION = "com.milavan.scanner.image.other";

    /**
     * A null context is ignored, and registration failures are reported as
     * RegisterOCRImageReceiverException rather than thrown. Calling this again registers the same
     * instance with the given context again.
     */
    public static void register(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (instance == null) {
                instance = new OCROtherImageReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION);
            context.registerReceiver(instance, intentFilter);
        } catch (Exception e) {
            OCRUTHelper.commit("RegisterOCRImageReceiverException", e.toString());
            OCRBuried.getInstance().event("RegisterOCRImageReceiverException");
        }
    }

    /**
     * Does nothing before the first register. An exception, as when the instance is not registered
     * with this context, is reported instead of propagated.
     */
    public static void unregister(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (instance != null) {
                context.unregisterReceiver(instance);
            }
        } catch (Exception e) {
            OCRUTHelper.commit("UnregisterOCRImageReceiverException", e.toString());
            OCRBuried.getInstance().event("UnregisterOCRImageReceiverException");
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Starts with a trace id not tied to any barcode so that early exits can be
                // logged; it is replaced once a usable barcode is known.
                String traceId = OCRTraceIdHelper.genNewTraceId() + "_backup";
                try {
                    Bundle bundle = intent.getExtras();
                    // Without extras there is no image, so the event is only logged, with
                    // OCRManager's current mail number.
                    if (bundle == null) {
                        TLogWrapper.loge("OCROtherImageReceiver", "ReceiveImageException",
                                OCRManager.getMailNO() + " , traceId : " + traceId + " , exception bundle == null");
                        return null;
                    }
                    byte[] reserveData = bundle.getByteArray("jpegData");
                    // Missing or empty image bytes are reported as JpegDataIsNull with the trace
                    // id, and the work stops.
                    if (reserveData == null || reserveData.length == 0) {
                        OCRUTHelper.commit("JpegDataIsNull", traceId);
                        OCRBuried.getInstance().event("JpegDataIsNull", OCRManager.getMailNO());
                        return null;
                    }

                    String barcode = bundle.getString("barcode", "");
                    if (!TextUtils.isEmpty(barcode)) {
                        // Same filter as in OCRImageReceiverSimple, but applied to the raw barcode
                        // without stripping whitespace: "[abc]" or "12-34" ends processing with no
                        // report.
                        if ((barcode.startsWith("[") && barcode.endsWith("]")) || barcode.length() <= 7 && barcode.indexOf("-") != -1) {
                            return null;
                        }
                    }

                    // Only barcodes longer than 8 characters are forwarded, for example
                    // "123456789", with a trace id derived from the barcode. An empty or
                    // 8-character barcode still reaches the telemetry below, but no image is
                    // forwarded.
                    if (barcode != null && barcode.length() > 8) {
                        traceId = OCRTraceIdHelper.genNewTraceId(barcode) + "_backup";
                        OCRManager.onBackupImage(barcode, null, reserveData, traceId, true, null);
                    }

                    // Recorded for every intent that passed the checks above, whether or not the
                    // image was forwarded.
                    UTHelper.commit("ReceiveBackupImageBroadcast", "traceId", traceId, "mailNO", OCRManager.getMailNO(),
                            "imageBarcode", barcode);
                    OCRBuried.getInstance().event("ReceiveBackupImageBroadcast", OCRManager.getMailNO(),
                            "barcode", barcode, "traceId", traceId, "imageBarcode", barcode);
                } catch (Exception e) {
                    TLogWrapper.loge("OCROtherImageReceiver", "ReceiveImageException", traceId + " , " + e.toString());
                }
                return null;
            }
        });
    }

    /**
     * Returns the input bytes unchanged when no corners are given, rotation is disabled, the warp
     * is too small or too large, or an error occurs.
     */
    private byte[] rotateImage(String traceId, Bundle bundle, byte[] data) {
        final float[] coordinates = new float[8];
        coordinates[0] = bundle.getInt("x1");
        coordinates[1] = bundle.getInt("y1");
        coordinates[2] = bundle.getInt("x2");
        coordinates[3] = bundle.getInt("y2");
        coordinates[4] = bundle.getInt("x3");
        coordinates[5] = bundle.getInt("y3");
        coordinates[6] = bundle.getInt("x4");
        coordinates[7] = bundle.getInt("y4");

        float coordinateSum = 0;
        StringBuilder coordinateInfo = new StringBuilder();
        for (float coordinate : coordinates) {
            coordinateSum += coordinate;
            coordinateInfo.append(coordinate).append("#");
        }
        if (coordinateSum == 0) {
            return data;
        }

        // The corners are reported in order, joined by "#", for example "0.0#0.0#30.0#40.0#...".
        // This happens before the config check, so they are recorded even when rotation is turned
        // off.
        UTHelper.commit("BarcodeRect", "traceId", traceId, "coordinates", coordinateInfo.toString());
        OCRBuried.getInstance().event("BarcodeRect", OCRManager.getMailNO(),
                "traceId", traceId, "coordinates", coordinateInfo.toString());

        if (!OCRConfigUtility.isRotateImageEnabled()) {
            return data;
        }

        float x1 = coordinates[0];
        float y1 = coordinates[1];
        float x2 = coordinates[2];
        float y2 = coordinates[3];
        float x3 = coordinates[4];
        float y3 = coordinates[5];
        // Corner 1 stays fixed, and corners 2 and 3 move straight below and to the right of it at
        // their original distances, with corner 4 completing the rectangle; (0,0),(30,40),(60,80)
        // map to (0,0),(0,50),(100,0),(100,50).
        float[] dstCoordinates = coordinates.clone();
        dstCoordinates[2] = x1;
        dstCoordinates[3] = (float) (y1 + Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
        dstCoordinates[4] = (float) (x1 + Math.sqrt((x3 - x1) * (x3 - x1) + (y3 - y1) * (y3 - y1)));
        dstCoordinates[5] = y1;
        dstCoordinates[6] = dstCoordinates[4];
        dstCoordinates[7] = dstCoordinates[3];
        // The image is warped when corner 2 would move more than 25 pixels; in the example it
        // moves about 31.6.
        if (Math.sqrt((dstCoordinates[2] - x2) * (dstCoordinates[2] - x2) + (dstCoordinates[3] - y2) * (dstCoordinates[3] - y2)) > 25) {
            try {
                Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                matrix.setPolyToPoly(coordinates, 0, dstCoordinates, 0, 4);
                RectF rectSrc = new RectF(0, 0, src.getWidth(), src.getHeight());
                RectF rectDst = new RectF();
                matrix.mapRect(rectDst, rectSrc);
                float areaDst = rectDst.width() * rectDst.height();
                float areaSrc = src.getWidth() * src.getHeight();
                // The mapped bounding box is capped at four times the source area; beyond that the
                // original bytes are kept and the size is reported.
                if (areaDst <= areaSrc * 4) {
                    Bitmap dest = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                    BitmapUtils.recycle(src);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    dest.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                    byte[] imageBytes = outputStream.toByteArray();
                    data = imageBytes;
                    BitmapUtils.recycle(dest);
                } else {
                    OCRUTHelper.commit("rotatedImageTooBig : ", rectDst.width() + " * " + rectDst.height());
                    OCRBuried.getInstance().event("rotatedImageTooBig",
                            OCRManager.getMailNO(),
                            "width", rectDst.width(),
                            "height", rectDst.height());
                }
            } catch (Exception e) {
                OCRUTHelper.commit("RotateImageException", traceId, e.toString());
                OCRBuried.getInstance().event("RotateImageException", OCRManager.getMailNO(),
                        "traceId", traceId, "exception", e.toString());
            }
            // Reported whenever the 25-pixel threshold was exceeded, even when the area guard or
            // an exception left the image unchanged.
            OCRUTHelper.commit("ImageRotated", traceId);
            OCRBuried.getInstance().event("ImageRotated", OCRManager.getMailNO(), "traceId", traceId);
        }
        return data;
    }

    /**
     * Images of 102400 bytes or more are re-encoded as JPEG at quality 50, and smaller ones come
     * back as they are.
     */
    private byte[] compressImage(byte[] data) {
        if (data.length >= 100 * 1024) {//100k
            Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            src.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            byte[] imageBytes = outputStream.toByteArray();
            data = imageBytes;
        }
        return data;
    }
}
