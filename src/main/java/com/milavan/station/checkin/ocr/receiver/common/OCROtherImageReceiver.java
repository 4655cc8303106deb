/*
 * Listens for a broadcast carrying a JPEG byte array and an optional barcode, and hands qualifying
 * images to OCRManager as backup images. The static register and unregister methods share one
 * lazily created receiver, so unregister has an effect only after register has created it. Each
 * broadcast is handled on the default-priority global dispatch queue, where the bundle is checked,
 * bracketed or short dashed barcodes are dropped, and barcodes longer than eight characters reach
 * OCRManager.onBackupImage. Failures are logged or reported through the tracking helpers, never
 * thrown.
 */
package com.milavan.station.checkin.ocr.receiver.common;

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

import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.util.BitmapUtils;
import com.milavan.station.checkin.ocr.util.OCRConfigUtility;
import com.milavan.station.checkin.ocr.util.OCRTraceIdHelper;
import com.milavan.station.checkin.ocr.util.OCRUTHelper;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.util.UTHelper;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

public class OCROtherImageReceiver extends BroadcastReceiver {

    /**
     * Created on the first register call and kept afterwards, so repeated registrations reuse the
     * same receiver.
     */
    private static OCROtherImageReceiver instance;
    private static final String ACTION = "com.milavan.scanner.image.other";

    public static void register(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (instance == null) {
                instance = new OCROtherImageReceiver();
            }
            IntentFilter intentFilter = new IntentFilter(ACTION);
            context.registerReceiver(instance, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
            OCRUTHelper.commit("RegisterOCRImageReceiverException", e.toString());
        }
    }

    public static void unregister(Context context) {
        if (context != null && instance != null) {
            try {
                context.unregisterReceiver(instance);
            } catch (Exception e) {
                OCRUTHelper.commit("UnregisterOCRImageReceiverException", e.toString());
            }
        }
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(new Callable<Object>() {
            @Override
            public Object call() {
                // Provisional trace id for logging, replaced below only when a barcode of nine or
                // more characters is present.
                String traceId = OCRTraceIdHelper.genNewTraceId() + "_backup";
                try {
                    Bundle mBundle = intent.getExtras();
                    if (mBundle == null) {
                        TLogWrapper.loge("StationCheckIn", "ReceiveImageException", (OCRManager.getMailNO() + " , traceId : " + traceId + " , exception bundle == null"));
                        return null;
                    }
                    byte[] jpeg = mBundle.getByteArray("jpegData");
                    if (jpeg == null || jpeg.length == 0) {
                        OCRUTHelper.commit("JpegDataIsNull", traceId);
                        return null;
                    }

                    String barcode = mBundle.getString("barcode", "");
                    if (!TextUtils.isEmpty(barcode)) {
                        // Drops bracketed codes such as "[123]" and short dashed ones such as
                        // "12-34" (five characters with a dash) with no report at all.
                        if ((barcode.startsWith("[") && barcode.endsWith("]")) || (barcode.length() <= 7 && barcode.indexOf("-") != -1)) {
                            return null;
                        }
                    }

                    // An eight-character code skips onBackupImage but is still reported below
                    // under the provisional trace id.
                    if (barcode != null && barcode.length() > 8) {
                        traceId = OCRTraceIdHelper.genNewTraceId(barcode) + "_backup";
                        OCRManager.onBackupImage(barcode, null, jpeg, traceId, true, null);
                    }

                    UTHelper.commit("ReceiveBackupImageBroadcast", "traceId", traceId, "mailNO", OCRManager.getMailNO(), "imageBarcode", barcode);

                } catch (Exception e) {
                    TLogWrapper.loge("StationCheckIn", "ReceiveImageException", (traceId + " , " + e.toString()));
                }
                return null;
            }
        });
    }

    /**
     * Warps the JPEG so the barcode quadrilateral given by the ints x1..y4 becomes an axis-aligned
     * rectangle anchored at corner 1. It returns the input bytes unchanged when no coordinates are
     * present, rotation is disabled, the skew is small, the result would be too large, or decoding
     * fails.
     */
    private byte[] rotateImage(String traceId, Bundle mBundle, byte[] jpeg) {
        float x1 = mBundle.getInt("x1");
        float y1 = mBundle.getInt("y1");
        float x2 = mBundle.getInt("x2");
        float y2 = mBundle.getInt("y2");
        float x3 = mBundle.getInt("x3");
        float y3 = mBundle.getInt("y3");
        float x4 = mBundle.getInt("x4");
        float y4 = mBundle.getInt("y4");

        float[] src = new float[]{x1, y1, x2, y2, x3, y3, x4, y4};

        StringBuilder strBuilder = new StringBuilder();
        float xy = 0;
        for (float xySrc : src) {
            xy += xySrc;
            strBuilder.append(xySrc).append("#");
        }

        // A zero sum, as when none of the eight keys are set and getInt yields 0, counts as no
        // region.
        if (xy != 0) {
            UTHelper.commit("BarcodeRect", "traceId", traceId, "coordinates", strBuilder.toString());
        } else {
            return jpeg;
        }

        if (!OCRConfigUtility.isRotateImageEnabled()) {
            return jpeg;
        }

        x1 = src[0];
        y1 = src[1];
        x2 = src[2];
        y2 = src[3];
        x3 = src[4];
        y3 = src[5];

        // Corners (0,0), (30,400) and (200,0) give a height of about 401.1 to corner 2 and a width
        // of 200 to corner 3.
        double height = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        double width = Math.sqrt((x1 - x3) * (x1 - x3) + (y1 - y3) * (y1 - y3));


        // Corner 1 stays put, corner 2 moves directly below it, corner 3 directly to its right,
        // and corner 4 to the opposite diagonal.
        float[] dst = src.clone();
        dst[2] = x1;
        dst[3] = (float) (y1 + height);
        dst[4] = (float) (x1 + width);
        dst[5] = y1;
        dst[6] = (float) (x1 + width);
        dst[7] = (float) (y1 + height);

        // skip rotation when the barcode is already nearly upright
        if (Math.sqrt((dst[2] - x2) * (dst[2] - x2) + (dst[3] - y2) * (dst[3] - y2)) <= 5 * 5) {
            // The limit is 5 * 5 = 25 pixels between corner 2 and its target; in the example above
            // the gap is about 30.0, so warping goes ahead.
            return jpeg;
        }

        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            Matrix matrix = new Matrix();
            matrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);

            RectF from = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF to = new RectF();

            matrix.mapRect(to, from);
            // The mapped bounding box may cover at most four times the source area, e.g. 3,200,000
            // square pixels for a 1000x800 image.
            if (to.width() * to.height() <= bitmap.getWidth() * bitmap.getHeight() * 4) {
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                BitmapUtils.recycle(bitmap);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                jpeg = baos.toByteArray();
                BitmapUtils.recycle(rotatedBitmap);
            } else {
                OCRUTHelper.commit("rotatedImageTooBig : ", to.width() + " * " + to.height());
            }
        } catch (Exception e) {
            e.printStackTrace();
            OCRUTHelper.commit("RotateImageException", traceId, e.toString());
        }

        // Reported after every attempt that gets this far, including the too-large and exception
        // paths where jpeg is unchanged.
        OCRUTHelper.commit("ImageRotated", traceId);

        return jpeg;
    }

    /**
     * Re-encodes at JPEG quality 50 only when the data is at least 102,400 bytes; smaller input is
     * returned as is.
     */
    private byte[] compressImage(byte[] jpegData) {
        if (jpegData.length >= (100 * 1024)) {
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            jpegData = baos.toByteArray();
        }

        return jpegData;
    }
}
