/*
 * Receives scanner image broadcasts that carry a JPEG, an optional barcode string and barcode
 * corner coordinates, drops unwanted scans, and passes the image on to the OCR pipeline.
 * register() installs one shared receiver for the scanner action and refreshes the empty-barcode
 * filter from remote config, and unregister() removes that same instance. Each broadcast is
 * handled on a background queue: the barcode text is cleaned and screened, the image may be warped
 * so the barcode becomes axis-aligned, then re-encoded, and finally handed to OCRManagerEvo or
 * OCRManager with a corner string. Warping runs on the received JPEG before any compression, and
 * the local-OCR decision is made before the extra recompression, which applies only when local OCR
 * is not possible.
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

import androidx.fragment.app.FragmentActivity;

import com.milavan.station.checkin.ocr.controller.LocalCloudOCRDispatcher;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.util.BitmapUtils;
import com.milavan.station.checkin.ocr.util.OCRConfigUtility;
import com.milavan.station.checkin.ocr.util.OCRTraceIdHelper;
import com.milavan.station.checkin.ocr.util.OCRUTHelper;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.DoubleScanUtils;
import com.milavan.station.foundation.utils.SystemUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.util.UTHelper;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.binary.Base64;

import app.util.AudioToastPlayer;
import app.util.OcrCostTracker;

/**
 * The static fields are shared by register, unregister and every onReceive call, so all
 * registrations use one receiver object.
 */
public class OCRImageReceiver extends BroadcastReceiver {
    /**
     * Created lazily by register() and kept for the life of the process so unregister() can remove
     * the exact object that was registered.
     */
    private static OCRImageReceiver instance;
    private static final String ACTION = "com.milavan.scanner.image";
    /**
     * Defaults to filtering on. Each register() call overwrites it from the "common" config group,
     * and onReceive reads it to decide whether empty barcodes may be dropped.
     */
    private static boolean BARCODE_EMPTY_FILTER = true;

    public OCRImageReceiver() {
    }

    /**
     * A null context only logs and returns. Any exception from registration is reported to
     * tracking and logged rather than thrown to the caller.
     */
    public static void register(Context context) {
        try {
            if (context == null) {
                TLogWrapper.loge("StationCheckIn", "onReceive", "context == null");
                return;
            }
            if (instance == null) {
                instance = new OCRImageReceiver();
            }
            IntentFilter intentFilter = new IntentFilter(ACTION);
            context.registerReceiver(instance, intentFilter);
            // The config is read after registration, so a broadcast arriving in between still sees
            // the previous value.
            BARCODE_EMPTY_FILTER = OrangeConfigUtil.getConfig("common", "barcodeEmptyFilter", true);
        } catch (Exception e) {
            OCRUTHelper.commit("RegisterOCRImageReceiverException", e.toString());
            TLogWrapper.loge("StationCheckIn", "onReceive", "register e: " + e.getMessage());
        }
    }

    /**
     * Only payloads of at least 102400 bytes are decoded and re-encoded as JPEG at quality 50. For
     * example, a 150 KB image is re-encoded, while an 80 KB one is returned as the same array.
     */
    private byte[] compressImage(byte[] jpegImageData) {
        if (jpegImageData.length >= 100 * 1024) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpegImageData, 0, jpegImageData.length);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            jpegImageData = baos.toByteArray();
            // The bitmap is recycled once its bytes are copied out, which frees the decoded pixels
            // right away instead of waiting for garbage collection.
            BitmapUtils.recycle(bitmap);
        }
        return jpegImageData;
    }

    /**
     * Uses the four corners from the bundle (keys x1/y1 through x4/y4). It returns the input
     * unchanged when rotation is disabled, when all coordinates sum to zero, or when the barcode
     * is already nearly upright.
     */
    private byte[] rotateImage(String traceId, Bundle bundle, byte[] jpegImageData) {
        if (!OCRConfigUtility.isRotateImageEnabled()) {
            return jpegImageData;
        }

        float[] barRect = {bundle.getInt("x1"), bundle.getInt("y1"), bundle.getInt("x2"), bundle.getInt("y2"),
                bundle.getInt("x3"), bundle.getInt("y3"), bundle.getInt("x4"), bundle.getInt("y4")};
        StringBuilder sb = new StringBuilder();
        float sum = 0;
        for (float r : barRect) {
            sum += r;
            sb.append(r);
            sb.append("#");
        }
        // A zero sum is treated as "no corners supplied", since missing int extras read as 0.
        if (sum == 0) {
            return jpegImageData;
        }

        UTHelper.commit("BarcodeRect", "traceId" , traceId , "coordinates", sb.toString());
        float x0 = barRect[0];
        float y0 = barRect[1];
        float x1 = barRect[2];
        float y1 = barRect[3];
        float x2 = barRect[4];
        float y2 = barRect[5];

        // The target quad keeps the first corner and puts the second straight below it and the
        // third straight to its right, each at its original distance from the first corner. The
        // fourth corner closes the rectangle, so the warp maps the barcode onto an axis-aligned
        // box.
        float[] newBarRect = barRect.clone();
        newBarRect[2] = x0;
        newBarRect[3] = (float) (y0 + Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0)));
        newBarRect[4] = (float) (x0 + Math.sqrt((x2 - x0) * (x2 - x0) + (y2 - y0) * (y2 - y0)));
        newBarRect[5] = y0;
        newBarRect[6] = newBarRect[4];
        newBarRect[7] = newBarRect[3];

        // This is how far the second corner would move. For example, with a first corner at
        // (100,100) and a second at (130,152), the distance is about 60.03. The target is
        // (100,160.03), giving lenDif of about 31.06, which is over 25, so the image is warped.
        double lenDif = Math.sqrt((newBarRect[2] - x1) * (newBarRect[2] - x1) + (newBarRect[3] - y1) * (newBarRect[3] - y1));
        if (lenDif > 5 * 5) {
            try {
                // warp the image so that the barcode quadrilateral becomes axis-aligned
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpegImageData, 0, jpegImageData.length);
                Matrix matrix = new Matrix();
                // With four point pairs, setPolyToPoly builds a full perspective transform rather
                // than only a rotation.
                matrix.setPolyToPoly(barRect, 0, newBarRect, 0, 4);

                RectF before = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF after = new RectF();
                matrix.mapRect(after, before);
                // The mapped bounding box must not exceed four times the source area. Larger
                // results are skipped and only reported, so the original JPEG is kept.
                if (after.width() * after.height() <= bitmap.getWidth() * bitmap.getHeight() * 4) {
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    BitmapUtils.recycle(bitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    jpegImageData = baos.toByteArray();
                    BitmapUtils.recycle(rotatedBitmap);
                } else {
                    OCRUTHelper.commit("rotatedImageTooBig : ", after.width() + " * " + after.height());
                }
            } catch (Exception e) {
                // A failure while decoding or warping leaves jpegImageData as received, so the
                // caller still gets a usable image.
                e.printStackTrace();
                OCRUTHelper.commit("RotateImageException", traceId, e.toString());
            }
            OCRUTHelper.commit("ImageRotated", traceId);
        }

        return jpegImageData;
    }

    /**
     * Unregistering when not registered makes unregisterReceiver throw. That exception is caught
     * here and reported instead of being propagated.
     */
    public static void unregister(Context context) {
        try {
            if (context != null && instance != null) {
                context.unregisterReceiver(instance);
                TLogWrapper.loge("StationCheckIn", "onConfigPulled", "unregister");
            } else {
                TLogWrapper.loge("StationCheckIn", "onConfigPulled", "unregister sth is null");
            }
        } catch (Exception e) {
            OCRUTHelper.commit("UnregisterOCRImageReceiverException", e.toString());
            TLogWrapper.loge("StationCheckIn", "onReceive", "unregister e: " + e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The whole pipeline runs asynchronously on the high-priority global queue, so decoding,
        // warping and encoding stay off the broadcast thread. Each return null just ends this
        // task.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(() -> {
            // Scans arriving too quickly after the previous one are dropped before any trace id is
            // created.
            if (DoubleScanUtils.isFastClick()) {
                TLogWrapper.loge("StationCheckIn", "isFastClick", "短时间多次扫码");
                return null;
            }

            // A new trace id per broadcast links the cost tracking, logs and tracking events of
            // this image.
            String traceId = OCRTraceIdHelper.genNewTraceId();
            OcrCostTracker.startTrace(traceId);
            TLogWrapper.loge("StationCheckIn", "onReceive", "traceId: " + traceId);
            try {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    TLogWrapper.loge("StationCheckIn", "ReceiveImageException", OCRManager.getMailNO() + " , traceId : " + traceId + " , exception bundle == null");

                    return null;
                }
                byte[] jpegImageData = extras.getByteArray("jpegData");
                if (jpegImageData == null || jpegImageData.length == 0) {
                    OCRUTHelper.commit("JpegDataIsNull", traceId);
                    TLogWrapper.loge("StationCheckIn", "ReceiveImageException","jpegData == null || jpegData.length == 0");
                    return null;
                }

                final String originalImageBarcode = extras.getString("barcode", "");
                // Only the first barcode is kept in the shared field. Later broadcasts do not
                // overwrite it until something else clears it.
                if (TextUtils.isEmpty(OCRManager.sMailNoFromScan)) {
                    OCRManager.sMailNoFromScan = originalImageBarcode;
                }
                // All line breaks and spaces are removed, so "AB 12\n" becomes "AB12". This
                // cleaned value is used for every check and the dispatch below.
                final String imgBarcode = originalImageBarcode.replace("\n", "").replace("\r", "").replace(" ", "");

                boolean barCodeCanNotBank = false;
                if (!TextUtils.isEmpty(imgBarcode)) {
                    // Bracketed values such as "[abc]" and short hyphenated values of seven
                    // characters or fewer, such as "12-34", are rejected as not usable for
                    // check-in.
                    barCodeCanNotBank = (imgBarcode.startsWith("[") && imgBarcode.endsWith("]"))
                            || (imgBarcode.length() <= 7 && imgBarcode.contains("-"));
                }
                if (barCodeCanNotBank) {
                    TLogWrapper.loge("StationCheckIn", "ReceiveImageException", "imgBarcode: " + imgBarcode);

                    return null;
                }

                LightBarCheckinUtils.BarcodeType barcodeType = LightBarCheckinUtils.getBarcodeType(imgBarcode, false);
                if(barcodeType == LightBarCheckinUtils.BarcodeType.LIGHT_BAR){
                    TLogWrapper.loge("StationCheckIn", "onReceive", "lightBarCode: " + imgBarcode);
                    return null;
                }
                if(LightBarCheckinUtils.containsUrlOrBraces(imgBarcode)){
                    // Barcodes containing a URL or braces trigger an audio prompt to the operator
                    // before the scan is dropped.
                    AudioToastPlayer.getInstance(context).play("疑似错误条码请重新扫码");
                    TLogWrapper.loge("StationCheckIn", "onReceive", "unknown: " + imgBarcode);
                    return null;
                }
                // An empty barcode is dropped only when the filter is on and the device check also
                // reports it. Otherwise an image with no barcode still goes on to OCR.
                if(BARCODE_EMPTY_FILTER){
                    if(TextUtils.isEmpty(imgBarcode)){
                        if(SystemUtil.barcodeEmptyByDevice()){
                            TLogWrapper.loge("StationCheckIn", "OCRImageReceiver", "imgBarcode is null traceId: " + traceId);
                            return null;
                        }
                    }
                }

                // 旋转图片
                byte[] finalJpegImageData = rotateImage(traceId, extras, jpegImageData);
                // On the 95W-Q model the size-based quality-50 re-encode is skipped. That model
                // can still get the quality-20 recompression below.
                boolean is95WDevice = TextUtils.equals(SystemUtil.getDeviceMode(), "95W-Q");
                if (!is95WDevice) {
                    finalJpegImageData = compressImage(finalJpegImageData);
                }

                String barRect = extras.getString("barRect","-");
                // When the scanner sends no barRect, a string is built from the corner extras, for
                // example "10.0|20.0|110.0|20.0|110.0|60.0|10.0|60.0". If all corners are zero the
                // value stays "-".
                if (barRect.equals("-")) {
                    // fall back to the barcode corner coordinates
                    float x1 = extras.getInt("x1", 0);
                    float y1 = extras.getInt("y1", 0);
                    float x2 = extras.getInt("x2", 0);
                    float y2 = extras.getInt("y2", 0);
                    float x3 = extras.getInt("x3", 0);
                    float y3 = extras.getInt("y3", 0);
                    float x4 = extras.getInt("x4", 0);
                    float y4 = extras.getInt("y4", 0);
                    if (x1 + y1 + x2 + y2 + x3 + y3 + x4 + y4 != 0) {
                        String[] corners = new String[8];
                        corners[0] = String.valueOf(x1);
                        corners[1] = String.valueOf(y1);
                        corners[2] = String.valueOf(x2);
                        corners[3] = String.valueOf(y2);
                        corners[4] = String.valueOf(x3);
                        corners[5] = String.valueOf(y3);
                        corners[6] = String.valueOf(x4);
                        corners[7] = String.valueOf(y4);
                        barRect = TextUtils.join("|", corners);
                    }
                }

                String fgRect = extras.getString("fgRect", "-");
                boolean canLocalOCR = LocalCloudOCRDispatcher.canLocalOCR(extras, imgBarcode);
                // The stronger quality-20 recompression applies only when local OCR is not
                // possible, the feature is enabled, and the device is a 95W-Q or a 95W Series with
                // its own flag. The image must also be larger than the configured threshold in KB.
                if (!canLocalOCR && OCRConfigUtility.needRecompressImage()
                        && (TextUtils.equals(SystemUtil.getDeviceMode(), "95W-Q")
                        || (TextUtils.equals(SystemUtil.getDeviceMode(), "95W Series") && OCRConfigUtility.needRecompressImage95WSeries()))
                        && finalJpegImageData.length > OCRConfigUtility.getOcrImageSizeThresholdInKB() * 1024) {
                    try {
                        int beforeSize = finalJpegImageData.length;
                        long startTime = System.currentTimeMillis();
                        // If decoding fails, the exception occurs before finalJpegImageData is
                        // reassigned, so the previous bytes are still sent.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(finalJpegImageData, 0, finalJpegImageData.length);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                        finalJpegImageData = baos.toByteArray();
                        BitmapUtils.recycle(bitmap);
                        int afterSize = finalJpegImageData.length;
                        UTHelper.commit("ReCompressIDataImage", "costTime",
                                String.valueOf(System.currentTimeMillis() - startTime), "beforeSize",
                                String.valueOf(beforeSize), "afterSize", String.valueOf(afterSize), "mailNo",
                                OCRManager.getMailNO());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                TLogWrapper.loge("StationCheckIn", "onReceive", "====>imgBarcode: " + imgBarcode);
                if (OCRManagerEvo.openMergedRecognize) {
                    // This path casts the context to FragmentActivity. With any other context the
                    // cast throws, and the outer catch logs it, so nothing is dispatched.
                    OCRManagerEvo.onBarcodeDecodedFromPda((FragmentActivity) context, imgBarcode, finalJpegImageData, canLocalOCR, barRect);
                } else {
                    // The Base64 copy is built only for images that cannot be handled by local
                    // OCR. Local OCR gets null there and uses the raw bytes instead.
                    OCRManager.onImage(imgBarcode, !canLocalOCR ? new String(Base64.encodeBase64(finalJpegImageData)) : null,
                            finalJpegImageData, traceId, canLocalOCR, barRect);
                }
                // The scanner's own imgRotated flag is reported separately from the ImageRotated
                // event that rotateImage may send.
                if (extras.getBoolean("imgRotated")) {
                    OCRUTHelper.commit("ImageRotated", traceId);
                }
                UTHelper.commit("ReceiveImageBroadcast", "traceId", traceId, "mailNO", OCRManager.getMailNO(), "barRect",
                        barRect, "fgRect", fgRect, "canLocalOCR", String.valueOf(canLocalOCR), "imageBarcode", imgBarcode);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the pipeline is logged with the trace id and swallowed, so one
                // bad broadcast does not affect later ones.
                TLogWrapper.loge("StationCheckIn", "ReceiveImageException", traceId + " , " + e.getMessage());
            }
            return null;
        });
    }
}
