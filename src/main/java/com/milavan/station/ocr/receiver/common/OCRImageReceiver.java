/*
 * Broadcast receiver that takes images sent under one action, drops some of them based on the
 * barcode that comes with them, and may straighten the image using the barcode's four corner
 * points. It then shrinks the image and hands it to OCRManager.onImage with the barcode rectangle
 * and a trace id. Each broadcast is handled off the main thread on a high-priority global queue.
 * register and unregister share one static instance, and register also reads the empty-barcode
 * filter switch from config. LocalCloudOCRDispatcher.canLocalOCR decides whether the image gets
 * extra recompression and a Base64 copy.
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

import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.controller.LocalCloudOCRDispatcher;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.util.BitmapUtils;
import com.milavan.station.ocr.util.CostTimeHelper;
import com.milavan.station.ocr.util.DeviceUtils;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.utils.SystemUtil;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.apache.commons.codec.binary.Base64;

public class OCRImageReceiver extends BroadcastReceiver {
    
    /**
     * Holds the one receiver used by both register and unregister, so the object that was
     * registered is the one that gets unregistered.
     */
    private static OCRImageReceiver instance;
    
    private static String ACTION = "com.milavan.scanner.image";
    
    /**
     * When true, broadcasts with no barcode are dropped on devices that
     * DeviceUtils.barcodeEmptyByDevice flags; it is overwritten from config on each register.
     */
    private static boolean BARCODE_EMPTY_FILTER = true;
    
    private static final String TAG = "OCRImageReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The work runs asynchronously so onReceive returns at once. Any exception inside is
        // caught and logged, so a bad broadcast loses only that one image.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // A new trace id for each image links the timing start and every event logged
                // below.
                String traceId = OCRTraceIdHelper.genNewTraceId();
                CostTimeHelper.ocrStart(traceId);

                try {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        TLogWrapper.loge(TAG, "ReceiveImageException" , OCRManager.getMailNO() +" , traceId : "+traceId+ " , exception bundle == null");
                        return null;
                    }
                    byte[] jpegData = bundle.getByteArray("jpegData");
                    // A missing or empty image ends processing and is reported as an event.
                    if (jpegData == null || jpegData.length == 0) {
                        OCRUTHelper.commit("JpegDataIsNull", traceId);
                        OCRBuried.getInstance().event("JpegDataIsNull", OCRManager.getMailNO());
                        return null;
                    }
                    // A missing barcode becomes an empty string; spaces and line breaks are
                    // stripped so the checks below see the bare code.
                    String imgBarcode = bundle.getString("barcode", "").replace("\n", "").replace("\r", "").replace(" ", "");

                    if(!TextUtils.isEmpty(imgBarcode)){
                        // Bracketed codes such as "[5678]", and codes of up to 7 characters that
                        // contain a hyphen such as "A-12", are dropped without any event.
                        if(imgBarcode.startsWith("[") && imgBarcode.endsWith("]")){
                            return null;
                        }
                        if(imgBarcode.length()<=7 && imgBarcode.indexOf("-") != -1){
                            return null;
                        }
                    }

                    if(BARCODE_EMPTY_FILTER && TextUtils.isEmpty(imgBarcode) && DeviceUtils.barcodeEmptyByDevice()){
                        TLogWrapper.loge(TAG, TAG, "imgBarcode is null");
                        return null;
                    }

                    // Rotation runs before compression, so the straightened image is the one that
                    // gets compressed. On device model "95W-Q" the 100 KB compression step is
                    // skipped.
                    jpegData = rotateImage(traceId, bundle, jpegData);
                    if(!TextUtils.equals(SystemUtil.getDeviceMode(), "95W-Q") ){
                        jpegData = compressImage(jpegData);
                    }
                    String barRect = bundle.getString("barRect", "-");
                    // With no barRect extra, one is built from the eight corner ints joined by
                    // "|". For example, corners (10,20),(110,20),(110,60),(10,60) give
                    // "10.0|20.0|110.0|20.0|110.0|60.0|10.0|60.0". If the values sum to zero,
                    // barRect stays "-".
                    if (barRect.equals("-")) {
                        float x1 = bundle.getInt("x1", 0);
                        float y1 = bundle.getInt("y1", 0);
                        float x2 = bundle.getInt("x2", 0);
                        float y2 = bundle.getInt("y2", 0);
                        float x3 = bundle.getInt("x3", 0);
                        float y3 = bundle.getInt("y3", 0);
                        float x4 = bundle.getInt("x4", 0);
                        float y4 = bundle.getInt("y4", 0);
                        if (x1 + y1 + x2 + y2 + x3 + y3 + x4 + y4 != 0) {
                            String[] barArray = {String.valueOf(x1), String.valueOf(y1), String.valueOf(x2), String.valueOf(y2), String.valueOf(x3), String.valueOf(y3), String.valueOf(x4), String.valueOf(y4)};
                            barRect = TextUtils.join("|", barArray);
                        }
                    }
                    // fgRect is only passed on to the logged events.
                    String fgRect = bundle.getString("fgRect", "-");
                    
                    // This result controls both the recompression branch below and whether a
                    // Base64 copy is made.
                    boolean canLocalOCR = LocalCloudOCRDispatcher.canLocalOCR(bundle, imgBarcode);

                    if (!canLocalOCR){
                        // Applies only on the cloud path, when config allows it and the device is
                        // "95W-Q", or is "95W Series" with its own switch on.
                        if(  OCRConfigUtility.needRecompressImage() &&
                                (TextUtils.equals(SystemUtil.getDeviceMode(), "95W-Q")
                                        ||( TextUtils.equals(SystemUtil.getDeviceMode(), "95W Series")
                                        && OCRConfigUtility.needRecompressImage95WSeries()) )){
                            // 图片大于配置的阈值时，压缩图片质量
                            int beforeSize = jpegData.length;
                            // The threshold is in KB. For example, a threshold of 300 means images
                            // over 307200 bytes are re-encoded at JPEG quality 20, and the sizes
                            // before and after plus the time taken are logged.
                            if(beforeSize > OCRConfigUtility.getOcrImageSizeThresholdInKB() * 1024){
                                try {
                                    long beforeTime = System.currentTimeMillis();
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                                    jpegData = stream.toByteArray();
                                    BitmapUtils.recycle(bitmap);

                                    int afterSize  = jpegData.length;
                                    long costTime = System.currentTimeMillis() - beforeTime;

                                    UTHelper.commit("ReCompressIDataImage", "costTime", String.valueOf(costTime), "beforeSize", String.valueOf(beforeSize), "afterSize", String.valueOf(afterSize), "mailNo", OCRManager.getMailNO());
                                    OCRBuried.getInstance().event("ReCompressIDataImage", OCRManager.getMailNO(), "imgBarcode", imgBarcode, "costTime", String.valueOf(costTime), "beforeSize", String.valueOf(beforeSize), "afterSize", String.valueOf(afterSize));
                                }catch (Exception e){
                                }
                            }

                        }
                    }
                    
                    String base64ImageData = null;
                    if (!canLocalOCR) {
                        // The Base64 text is made only for the cloud path; the local path passes
                        // null and relies on the raw bytes.
                        base64ImageData = new String(Base64.encodeBase64(jpegData));
                    }
                    OCRManager.onImage(imgBarcode, base64ImageData, jpegData, traceId, canLocalOCR, barRect);
                    // getBoolean returns false when the extra is missing; this value only affects
                    // logging.
                    Boolean imgRotated = bundle.getBoolean("imgRotated");//图片是否已旋转
                    if (imgRotated) {
                        OCRUTHelper.commit("ImageRotated", traceId);
                        OCRBuried.getInstance().event("ImageRotated", OCRManager.getMailNO(), "traceId", traceId);
                    }
                    UTHelper.commit("ReceiveImageBroadcast", "traceId", traceId,
                        "mailNO", OCRManager.getMailNO(),"barRect",barRect,"fgRect",fgRect,"canLocalOCR",String.valueOf(canLocalOCR),"imageBarcode",imgBarcode);
                    OCRBuried.getInstance().event("ReceiveImageBroadcast", OCRManager.getMailNO(), "imgBarcode", imgBarcode, "traceId", traceId,"barRect",barRect,"fgRect",fgRect,"canLocalOCR",String.valueOf(canLocalOCR),"imageBarcode", imgBarcode);
                } catch (Exception e) {
                    TLogWrapper.loge(TAG, "ReceiveImageException" , traceId + " , "+e.toString());
                }
                return null;
            }
        });
    }

    /**
     * Images of 102400 bytes or more are decoded and re-encoded at JPEG quality 50; smaller ones
     * are returned unchanged.
     */
    private byte[] compressImage(byte[] jpegData) {
        if (jpegData.length >= 100 * 1024) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
            jpegData = os.toByteArray();
            BitmapUtils.recycle(bitmap);
        }
        return jpegData;
    }

    /**
     * A null context is ignored. The instance is created once and reused, and the filter switch is
     * refreshed from config after registering. Failures are reported as events instead of being
     * thrown.
     */
    public static void register(Context context) {
        if (context == null) return;
        try {
            if (instance == null) {
                instance = new OCRImageReceiver();
            }
            context.registerReceiver(instance, new IntentFilter(ACTION));

            BARCODE_EMPTY_FILTER = OrangeConfigUtil.getConfig("common", "barcodeEmptyFilter", true);
        } catch (Exception e) {
            OCRUTHelper.commit("RegisterOCRImageReceiverException", e.toString());
            OCRBuried.getInstance().event("RegisterOCRImageReceiverException", "", "exception", e.toString());
        }
    }

    public static void unregister(Context context) {
        if (context == null) return;
        try {
            if (instance != null) {
                // The instance stays set afterwards, so a later register reuses it. Failures, such
                // as unregistering a receiver that is not registered, are reported instead of
                // being thrown.
                context.unregisterReceiver(instance);
            }
        } catch (Exception e) {
            OCRUTHelper.commit("UnregisterOCRImageReceiverException", e.toString());
            OCRBuried.getInstance().event("UnregisterOCRImageReceiverException", "", "exception", e.toString());
        }
    }


    /**
     * 按条码四个角点坐标对图像做旋转矫正
     */
    private byte[] rotateImage(String traceId, Bundle bundle, byte[] jpegData) {

        // When rotation is disabled by config, or when all corner values sum to zero, the input
        // bytes are returned untouched.
        if (!OCRConfigUtility.isRotateImageEnabled()) {
            return jpegData;
        }

        // getInt without a default returns 0 for a missing corner.
        float x1 = bundle.getInt("x1");
        float y1 = bundle.getInt("y1");
        float x2 = bundle.getInt("x2");
        float y2 = bundle.getInt("y2");
        float x3 = bundle.getInt("x3");
        float y3 = bundle.getInt("y3");
        float x4 = bundle.getInt("x4");
        float y4 = bundle.getInt("y4");
        float[] srcPoints = new float[]{x1, y1, x2, y2, x3, y3, x4, y4};

        StringBuilder sb = new StringBuilder();
        float sum = 0f;
        for (float srcPoint : srcPoints) {
            sum += srcPoint;
            sb.append(srcPoint);
            sb.append("#");
        }
        if (sum == 0) {
            return jpegData;
        }

        UTHelper.commit("BarcodeRect", "traceId", traceId, "coordinates", sb.toString());
        OCRBuried.getInstance().event("BarcodeRect", OCRManager.getMailNO(), "traceId", traceId, "coordinates", sb.toString());

        // The target corners form an axis-aligned rectangle anchored at corner 1. Corner 2 goes
        // straight below it at the length of side 1-2, corner 3 goes straight right at the length
        // of side 1-3, and corner 4 completes the rectangle. For example, (0,0),(30,40),(100,0)
        // put corner 2 at (0,50), corner 3 at (100,0) and corner 4 at (100,50).
        float[] dstPoints = srcPoints.clone();//旋转关键点转换后的位置坐标值
        dstPoints[2] = x1;
        dstPoints[3] = (float) (y1 + Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
        dstPoints[4] = (float) (x1 + Math.sqrt((x3 - x1) * (x3 - x1) + (y3 - y1) * (y3 - y1)));
        dstPoints[5] = y1;
        dstPoints[6] = dstPoints[4];
        dstPoints[7] = dstPoints[3];

        // distance is the squared shift of corner 2. In the example above, corner 2 moves from
        // (30,40) to (0,50), and sqrt(900+100) is about 31.6, which is over 25, so the image is
        // transformed.
        float distance = (dstPoints[2] - x2) * (dstPoints[2] - x2) + (dstPoints[3] - y2) * (dstPoints[3] - y2);
        if (Math.sqrt(distance) > 25) { // 如果旋转与不旋转相差小于25px则完全无必要旋转
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);

                Matrix matrix = new Matrix();
                // Four point pairs give a perspective mapping, which can correct skew as well as
                // rotation.
                matrix.setPolyToPoly(srcPoints, 0, dstPoints, 0, 4);//依据矫正前后的坐标变换生成变换矩阵
                RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF dst = new RectF();
                matrix.mapRect(dst, src);//计算原始图像按照变换矩阵得到的图像大小
                // Limits memory use: the transformed bounds may cover at most four times the
                // original area. Otherwise the image is kept as it is and the size is logged.
                if (dst.width() * dst.height() <= bitmap.getWidth() * bitmap.getHeight() * 4) {
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);//按照变换矩阵得到旋转矫正后的图像
                    BitmapUtils.recycle(bitmap);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
                    jpegData = os.toByteArray();
                    BitmapUtils.recycle(rotatedBitmap);
                } else {
                    OCRUTHelper.commit("rotatedImageTooBig : ", dst.width() + " * " + dst.height());
                    OCRBuried.getInstance().event("rotatedImageTooBig", OCRManager.getMailNO(), "width", dst.width(), "height", dst.height());
                }
            } catch (Exception e) {
                OCRUTHelper.commit("RotateImageException", traceId, e.toString());
                OCRBuried.getInstance().event("RotateImageException", OCRManager.getMailNO(), "traceId", traceId, "exception", e.toString());
            }
            // Logged whenever a transform was attempted, even if it failed or was skipped for
            // being too big.
            OCRUTHelper.commit("ImageRotated", traceId);
            OCRBuried.getInstance().event("ImageRotated", OCRManager.getMailNO(), "traceId", traceId);
        }
        return jpegData;
    }
}
