/*
 * Receives scanner images by broadcast, filters out barcodes that are not waybills, reshapes the
 * JPEG and posts it with its barcode on the EventBus. register lazily creates one shared receiver,
 * registers it for the image action and starts the scanner image service. unregister removes that
 * receiver and stops the service. onReceive moves all work to a high-priority global queue, where
 * the image may be deskewed, compressed, recompressed, rotated and Base64-encoded. The result then
 * goes to interceptPdaCnDecode, which may re-decode the barcode or ask the user to pick one before
 * onImage saves the file and posts the event.
 */
package com.milavan.station.checkin.ocr.receiver.common;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.milavan.station.checkin.model.BarcodeItemModel;
import com.milavan.station.checkin.ocr.controller.LocalCloudOCRDispatcher;
import com.milavan.station.checkin.ocr.util.BitmapUtils;
import com.milavan.station.checkin.ocr.util.OCRConfigUtility;
import com.milavan.station.checkin.ocr.util.OCRUTHelper;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.foundation.event.OnScanImageReceiveEvent;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.nui.TtsBasicPlayer;
import com.milavan.station.foundation.utils.SystemUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.util.UTHelper;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

import app.util.AudioToastPlayer;
import app.util.BarcodeFilter;
import app.util.DeviceFeatureHelper;
import app.util.LocalCacheUtils;
import app.util.PdaBarcodeDecodeHelper;

/**
 * Image Receiver for OCR
 */
public class OCRImageReceiverForWeex extends BroadcastReceiver {

    private static final String TAG = "OCRImageReceiverNew";
    /**
     * Broadcast action that register subscribes the shared receiver to.
     */
    private static final String ACTION = "com.milavan.scanner.image";
    /**
     * Used both as the cache directory and as the prefix of every saved image name in onImage.
     */
    public static final String DIR_NAME = "/weex_scanner_images";
    /**
     * Decides whether a barcode needs the alternate decode and runs that decode asynchronously in
     * interceptPdaCnDecode.
     */
    private final PdaBarcodeDecodeHelper pdaBarcodeDecodeHelper = new PdaBarcodeDecodeHelper();
    /**
     * Shows the pick-one dialog when the alternate decode returns several candidate barcodes.
     */
    private final BarcodeFilter barcodeChoiceHelper = new BarcodeFilter();


    /**
     * Created on the first register call and reused by later register and unregister calls;
     * unregister does not clear it.
     */
    private static OCRImageReceiverForWeex instance;


    /**
     * Inputs under 102400 bytes are returned as is; larger ones are decoded and re-encoded at JPEG
     * quality 90, so a 150 KB image is rewritten. Bytes that cannot be decoded give a null bitmap,
     * and the resulting exception reaches the catch in onReceive.
     */
    private byte[] compressImage(byte[] jpegData) {
        if (jpegData.length < 100 * 1024) { // too small to compress
            return jpegData;
        }
        final Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] myByte = baos.toByteArray();
        recycle(bitmap);
        return myByte;
    }

    private void interceptPdaCnDecode(final Context context, final String imgBarcode,
                                      final String imgBase64,
                                      final byte[] jpegData,final String traceId, final String barRect) {
        // When the alternate algorithm is not needed, the image is posted straight away with the
        // barcode from the scanner.
        if(! pdaBarcodeDecodeHelper.shouldUseCnAlgorithm(imgBarcode,true,false)){
            onImage(context,imgBarcode,imgBase64,jpegData,traceId,barRect);
            return;
        }
        // Every callback below ends in onImage, except an uncertain result with a context that is
        // not a FragmentActivity or a dialog the user never answers.
        pdaBarcodeDecodeHelper.decodeAsync(imgBarcode, jpegData, new PdaBarcodeDecodeHelper.DecodeCallback() {
            @Override
            public void onDecodeFailed(String preBarcode) {
                //解码失败，扔回去，走原有逻辑
                onImage(context,imgBarcode,imgBase64,jpegData,traceId,barRect);
                return;
            }

            // Takes the decoded barcode when a model is returned, and otherwise falls back to the
            // barcode the decoder was given.
            @Override
            public void onCertainResult(String preBarcode, BarcodeItemModel barcodeItemModel) {
                //解码成功，直接用识别结果
                onImage(context,
                        barcodeItemModel !=null ? barcodeItemModel.getBarcode(): preBarcode,
                        imgBase64,jpegData,traceId,barRect);
            }

            @Override
            public void onUncertainResult(String preBarcode, List<BarcodeItemModel> barcodeItemModelList) {
                // Plays a prompt asking the user to check the waybill number before they choose
                // among the candidates.
                AudioToastPlayer.getInstance(context.getApplicationContext()).showToast("请核对运单号");
                // The dialog needs a FragmentActivity; with any other context no image event is
                // posted for this scan.
                if(context instanceof FragmentActivity){
                    barcodeChoiceHelper.showDialog((FragmentActivity)context, barcodeItemModelList, new com.milavan.station.checkin.dialog.MultiBarcodeDialog.BarcodeSelectListener() {
                        @Override
                        public void onBarcodeSelected(BarcodeItemModel barcodeItemModel) {
                            // The image is posted only once the user has chosen a barcode, using
                            // the chosen value.
                            onImage(context, barcodeItemModel.getBarcode(),
                                    imgBase64,jpegData,traceId,barRect);
                        }
                    });
                }

            }
        });
    }

    /**
     * Saves the JPEG under DIR_NAME and names it from DIR_NAME, the sanitised barcode and the
     * current time. For example, barcode "AB/12" at time 1000 gives
     * "/weex_scanner_images_AB_12_1000.jpg". It then posts the barcode, the Base64 text and
     * whatever path saveBytesToFile returned.
     */
    public static void onImage(final Context context, final String imgBarcode,
                               final String imgBase64,
                               final byte[]  jpegData,final String traceId, final String barRect) {
        String picPAth = LocalCacheUtils.saveBytesToFile(context, DIR_NAME,
                DIR_NAME + "_" + toFileNamePart(imgBarcode) + "_" + System.currentTimeMillis() + ".jpg",
                jpegData);
        OnScanImageReceiveEvent onScanImageReceiveEvent = new OnScanImageReceiveEvent(imgBarcode,
                imgBase64, picPAth);
        EventBus.getDefault().post(onScanImageReceiveEvent);
    }

    /**
     * Keeps a barcode from adding path segments to the file name: null becomes "", and "a/b\c"
     * becomes "a_b_c". NUL characters are also replaced.
     */
    private static String toFileNamePart(String value) {
        if (value == null) {
            return "";
        }
        return value.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * Null-safe and skips bitmaps that are already recycled; a failure while recycling is only
     * printed.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void register(Context context) {
        try {
            // With no context nothing is registered and the scanner service is not started.
            if (context == null) {
                TLogWrapper.loge("StationCheckIn", "onReceive",
                        "context == null");
                return;
            }
            if (null == instance) {
                instance = new OCRImageReceiverForWeex();
            }
            IntentFilter intentFilter = new IntentFilter(ACTION);
            // Each call registers the same shared instance again.
            context.registerReceiver(instance, intentFilter);
            // An explicit intent to the scanner image service, passing it the current rotate-image
            // setting.
            Intent startIntent = new Intent();
            startIntent.setComponent(new ComponentName("com.nlscan.android.scansettings",
                    "com.nlscan.android.scansettings.NLSImageBroadCastService"));
            startIntent.putExtra("rotateImage", RuntimeGlobals.rotateImageEnabled);
            ComponentName componentName = context.startService(startIntent);
            // A null result means no matching service was started; this is only logged, and the
            // receiver stays registered.
            if (null == componentName) {
                TLogWrapper.loge("StationCheckIn",
                        "com.nlscan.android.scansettings_wx2", "StartZLScanServiceFail");
            }
        } catch (Exception e) {
            OCRUTHelper.commit("RegisterOCRImageReceiverException", e.toString());
            TLogWrapper.loge("StationCheckIn", "onReceive",
                    "register e: " + e.getMessage());
        }
    }

    /**
     * Reads four corner points x1..y4 from the bundle, with missing ints read as 0. It builds an
     * upright rectangle anchored at corner 1: corner 2 goes straight below it at the distance from
     * corner 1 to corner 2, corner 3 goes straight right at the distance from corner 1 to corner
     * 3, and corner 4 takes the opposite corner. Only then does it decide whether to warp.
     */
    private byte[] rotateImage(String traceId, Bundle bundle, byte[] jpegData) {
        if (OCRConfigUtility.isRotateImageEnabled()) {
            float[] arr = new float[]{
                    bundle.getInt("x1"),
                    bundle.getInt("y1"),
                    bundle.getInt("x2"),
                    bundle.getInt("y2"),
                    bundle.getInt("x3"),
                    bundle.getInt("y3"),
                    bundle.getInt("x4"),
                    bundle.getInt("y4")
            };
            float sum = 0;
            StringBuilder coordinates = new StringBuilder();
            for (float each :
                    arr) {
                sum += each;
                coordinates.append(each).append("#");
            }
            // All-zero coordinates mean the sender gave no barcode outline, so the image is left
            // unchanged.
            if (sum == 0) {
                return jpegData;
            }

            UTHelper.commit("BarcodeRect", "traceId: " + traceId + " coordinates: ", coordinates.toString());
            float x1 = arr[0];
            float y1 = arr[1];
            float x2 = arr[2];
            float y2 = arr[3];
            float x3 = arr[4];
            float y3 = arr[5];
            float[] dest = arr.clone();
            dest[2] = x1;
            dest[3] = (float) (y1 + Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
            dest[4] = (float) (x1 + Math.sqrt((x3 - x1) * (x3 - x1) + (y3 - y1) * (y3 - y1)));
            dest[5] = y1;
            dest[6] = dest[4];
            dest[7] = dest[3];
            // Warps only when corner 2 is more than 25 px from its target. For example, p1 (0,0)
            // and p2 (30,40) give a target of (0,50), which is about 31.6 px away, so the image is
            // warped.
            if (Math.sqrt((dest[2] - x2) * (dest[2] - x2) + (dest[3] - y2) * (dest[3] - y2)) > 25) {
                try {
                    //rotate it
                    Bitmap oriBitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
                    Matrix matrix = new Matrix();
                    // Four point pairs give a perspective mapping of the outline onto the upright
                    // rectangle.
                    matrix.setPolyToPoly(arr, 0, dest, 0, arr.length / 2);
                    RectF srcRect = new RectF(0, 0, oriBitmap.getWidth(), oriBitmap.getHeight());
                    RectF bounds = new RectF();
                    matrix.mapRect(bounds, srcRect);
                    float currentArea = bounds.width() * bounds.height();
                    int MAX_MULTIPLIER = 4;
                    // If the mapped bounds cover more than four times the original area, the warp
                    // is skipped, reported, and the original bytes are kept.
                    if (currentArea > oriBitmap.getWidth() * oriBitmap.getHeight() * MAX_MULTIPLIER) {
                        OCRUTHelper.commit("rotatedImageTooBig : ", bounds.width() + " * " + bounds.height());
                    } else {
                        // Filtering is on; the original bitmap is recycled only after the warped
                        // copy exists, and the copy is re-encoded at quality 50.
                        Bitmap targerBitmap = Bitmap.createBitmap(oriBitmap, 0, 0,
                                oriBitmap.getWidth(), oriBitmap.getHeight(),
                                matrix, true);
                        recycle(oriBitmap);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        targerBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                        jpegData = baos.toByteArray();
                        recycle(targerBitmap);
                    }
                } catch (Exception e) {
                    // On failure, jpegData keeps whatever value it held before the exception.
                    OCRUTHelper.commit("RotateImageException", traceId, e.getMessage());
                }
                // Reported whenever the 25 px threshold is passed, including when the warp was
                // skipped or threw.
                OCRUTHelper.commit("ImageRotated", traceId);
            }
        }
        return jpegData;
    }

    /**
     * 初始化的时候执行注册，解除注册的时候关闭这个服务
     */
    public static void unregister(Context context) {
        try {
            // Unregisters only when both the context and the shared instance exist; unregistering
            // a receiver that is not registered throws and lands in the catch.
            if (context != null && instance != null) {
                context.unregisterReceiver(instance);
                TLogWrapper.loge("StationCheckIn", "onConfigPulled",
                        "unregister");
            } else {
                TLogWrapper.loge("StationCheckIn", "onConfigPulled",
                        "unregister sth is null");
            }
        } catch (Exception e) {
            OCRUTHelper.commit("UnregisterOCRImageReceiverException", e.toString());
            TLogWrapper.loge("StationCheckIn", "onReceive",
                    "unregister e: " + e.getMessage());
        }
        // A separate try, so the scanner service is still stopped when unregistering the receiver
        // failed.
        try {
            if (context != null) {
                Intent startIntent = new Intent();
                startIntent.setComponent(new ComponentName("com.nlscan.android.scansettings",
                        "com.nlscan.android.scansettings.NLSImageBroadCastService"));
                context.stopService(startIntent);
            }
        } catch (Exception e) {
            OCRUTHelper.commit("UnregisterOCRImageReceiverException", e.toString());
            TLogWrapper.loge("StationCheckIn", "onReceive",
                    "unregister com.nlscan.android.scansettings e: " + e.getMessage());
        }



    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // All work runs off the broadcast thread on the high-priority global queue; each early
        // return of null drops the image without posting anything.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(() -> {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                TLogWrapper.loge("StationCheckIn", "ReceiveImageException",
                        "bundle == null");
                return null;
            }
            byte[] jpegData = bundle.getByteArray("jpegData");
            if (jpegData == null || jpegData.length == 0) {
                TLogWrapper.loge("StationCheckIn", "ReceiveImageException",
                        "jpegData == null || jpegData.length == 0");
                return null;
            }
            // A missing barcode becomes "". The trace id is built from the raw value plus the
            // time, before whitespace is stripped.
            String imgBarcode = bundle.getString("barcode", "");
            String traceId = imgBarcode + "_" + System.currentTimeMillis();
            try {
                // Removes line breaks and spaces so the checks below see one continuous code.
                imgBarcode = imgBarcode.replace("\n", "").replace("\r", "").replace(" ", "");
                // bracketed or short dashed codes are not waybill barcodes
                boolean isIdCardReceive = !TextUtils.isEmpty(imgBarcode)
                        && ((imgBarcode.startsWith("[") && imgBarcode.endsWith("]"))
                        || (imgBarcode.length() <= 7 && imgBarcode.contains("-")));

                // For example, "[123]" and "A-12" (four characters containing a dash) are dropped,
                // while "1234-5678" (nine characters) goes on.
                if (isIdCardReceive) {
                    TLogWrapper.loge("StationCheckIn", "ReceiveImageException",
                            "imgBarcode: " + imgBarcode);
                    return null;
                }

                // Light-bar codes are dropped with only a log entry and no prompt.
                if (LightBarCheckinUtils.getBarcodeType(imgBarcode, false) == LightBarCheckinUtils.BarcodeType.LIGHT_BAR) {
                    TLogWrapper.loge("StationCheckIn", "onReceive",
                            "lightBarCode: " + imgBarcode);
                    return null;
                }

                // Codes containing a URL or braces trigger a spoken prompt asking for a rescan,
                // and the image is dropped.
                if (LightBarCheckinUtils.containsUrlOrBraces(imgBarcode)) {
                    TtsBasicPlayer ttsBasicPlayer = TtsBasicPlayer.getInstance();
                    if (ttsBasicPlayer != null) {
                        ttsBasicPlayer.play("疑似错误条码请重新扫码", "StationCheckIn");
                    }
                    TLogWrapper.loge("StationCheckIn", "onReceive",
                            "unknown: " + imgBarcode);
                    return null;
                }

                // An empty barcode is dropped only on devices that report empty barcodes;
                // elsewhere the image still goes on.
                if (TextUtils.isEmpty(imgBarcode) && SystemUtil.barcodeEmptyByDevice()) {
                    TLogWrapper.loge("StationCheckIn", "OCRImageReceiver",
                            "imgBarcode is null traceId: " + traceId);
                    return null;
                }
                // Deskewing runs on the received bytes before any compression.
                jpegData = rotateImage(traceId, bundle, jpegData);

                String model = Build.MODEL;
                // Model "95W-Q" skips the general 100 KB compression; it is handled by the
                // recompression step below.
                if (!TextUtils.equals(model, "95W-Q")) {
                    jpegData = compressImage(jpegData);
                }

                // When the sender gives no barRect, one is built from the corner ints joined by
                // "|", for example "10.0|20.0|…". It stays "-" when all corners are zero.
                String barRect = bundle.getString("barRect", "-");
                if (barRect.equals("-")) {
                    float x1 = bundle.getInt("x1", 0);
                    float y1 = bundle.getInt("y1", 0);
                    float x2 = bundle.getInt("x2", 0);
                    float y2 = bundle.getInt("y2", 0);
                    float x3 = bundle.getInt("x3", 0);
                    float y3 = bundle.getInt("y3", 0);
                    float x4 = bundle.getInt("x4", 0);
                    float y4 = bundle.getInt("y4", 0);
                    float sumPosition = x1 + y1 + x2 + y2 + x3 + y3 + x4 + y4;
                    if (sumPosition != 0) {
                        barRect = TextUtils.join("|", new String[]{
                                String.valueOf(x1),
                                String.valueOf(y1),
                                String.valueOf(x2),
                                String.valueOf(y2),
                                String.valueOf(x3),
                                String.valueOf(y3),
                                String.valueOf(x4),
                                String.valueOf(y4)
                        });
                    }
                }

                // fgRect is only passed on to the analytics report.
                String fgRect = bundle.getString("fgRect", "-");
                boolean canLocalOCR = LocalCloudOCRDispatcher.canLocalOCR(bundle, imgBarcode);
                // Recompresses at quality 20 only when all of these hold: local OCR is not
                // possible, the config enables recompression, the model matches (95W Series also
                // needs its own flag), and the size exceeds the threshold. For example, a
                // threshold of 200 KB means more than 204800 bytes.
                if (!canLocalOCR && OCRConfigUtility.needRecompressImage()) {
                    if (TextUtils.equals(model, "95W-Q")
                            || (TextUtils.equals(model, "95W Series") && OCRConfigUtility.needRecompressImage95WSeries())) {
                        // Sometimes image size is too large, need re-compress
                        if (jpegData.length > OCRConfigUtility.getOcrImageSizeThresholdInKB() * 1024) {
                            try {
                                final int originalSize = jpegData.length;
                                long myTime = System.currentTimeMillis();
                                Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                jpegData = baos.toByteArray();
                                recycle(bitmap);

                                final int newSize = jpegData.length;
                                final long cost = System.currentTimeMillis() - myTime;
                                UTHelper.commit("ReCompressIDataImage", "costTime", String.valueOf(cost), "beforeSize", String.valueOf(originalSize), "afterSize", String.valueOf(newSize), "traceId", traceId);
                            } catch (Exception e) {
                                // On failure the bytes from the earlier steps are kept and
                                // processing goes on.
                                TLogWrapper.loge("StationCheckIn", "-ReceiveImageException-",
                                        traceId + " , " + e.getMessage());
                            }
                        }
                    }
                }

                // Rotation comes after every compression step, so the Base64 text and the saved
                // file hold the same rotated image.
                if (DeviceFeatureHelper.isRotate90Device()) {
                    jpegData = BitmapUtils.rotate90Clockwise(jpegData);
                }
                //产出base64 和 拦截逻辑
                String imgBase64 = new String(Base64.encodeBase64(jpegData));
                TLogWrapper.loge("StationCheckIn", "onReceive",
                        "====>imgBarcode: " + imgBarcode);
                // The event may be posted asynchronously from the decode callbacks, so the reports
                // below can run before it or even when no event is posted.
                interceptPdaCnDecode(context, imgBarcode, imgBase64, jpegData, traceId, barRect);


                // This flag comes from the sender and is separate from the report that rotateImage
                // makes.
                boolean rotated = bundle.getBoolean("imgRotated");
                if (rotated) {
                    OCRUTHelper.commit("ImageRotated", traceId);
                }

                UTHelper.commit("ReceiveImageBroadcast",
                        "traceId", traceId,
                        "barRect", barRect,
                        "fgRect", fgRect,
                        "canLocalOCR", String.valueOf(canLocalOCR),
                        "imageBarcode", imgBarcode
                );

            } catch (Exception e) {
                // Any failure in the steps above is logged with the trace id, and the image is
                // dropped.
                TLogWrapper.loge("StationCheckIn", "ReceiveImageException",
                        traceId + " , " + e.getMessage());
            }
            return null;
        });

    }
}
