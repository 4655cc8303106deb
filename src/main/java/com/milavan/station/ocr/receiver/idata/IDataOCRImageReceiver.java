/*
 * Takes scanner broadcasts that carry either a decoded barcode or the path of an image the scanner
 * could not decode, and finds the saved JPEG for it. When OCR is enabled, a background task
 * decodes the file, re-encodes it as JPEG at quality 50 and passes the bytes to
 * OCRManager.onImage. Otherwise CloudOCRService deletes the image. For a barcode result, the path
 * is rebuilt as the uppercase MD5 hex of the barcode value inside ScannerHelper.IMAGE_DIR, the
 * folder setupScanner tells the scanner to save into.
 */
package com.milavan.station.ocr.receiver.idata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.service.CloudOCRService;
import com.milavan.station.ocr.util.BitmapUtils;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class IDataOCRImageReceiver extends BroadcastReceiver {

    private static final String RES_ACTION      = "android.intent.action.SCANRESULT";
    private static final String ONLY_IMG_ACTION = "android.intent.action.GetFAILEDECODEIMG";

    /**
     * Created on the first register call and reused afterwards. Calling unregister before any
     * register does nothing.
     */
    private static IDataOCRImageReceiver instance;

    public static void register(Context context) {
        if (instance == null) {
            instance = new IDataOCRImageReceiver();
        }
        // The filter accepts both actions, so one receiver handles full scan results and
        // image-only results.
        context.registerReceiver(instance, instance.getIntentFilter());
    }

    public static void unregister(Context context) {
        if (instance != null) {
            context.unregisterReceiver(instance);
        }
    }

    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RES_ACTION);
        intentFilter.addAction(ONLY_IMG_ACTION);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String imgPath = null;
        if (intent.getAction().equals(RES_ACTION)) {
            String barcodeStr = intent.getStringExtra("value");
            // The file name is 32 uppercase hex characters followed by ".jpg", so each barcode
            // value always maps to the same file.
            imgPath = ScannerHelper.IMAGE_DIR + '/' + MD5Util.md5Str(barcodeStr) + ".jpg";
        } else if (intent.getAction().equals(ONLY_IMG_ACTION)) {
            imgPath = intent.getStringExtra("imgPath");
            // Image-only broadcasts are dropped unless their path resolves inside IMAGE_DIR. A
            // null path is also dropped.
            if (!isInImageDir(imgPath)) {
                return;
            }
        }

        // The image path is chosen before this check, so the disabled branch can still delete the
        // file the scanner saved.
        if (OCRManager.isOCREnabled()) {
            final String finalImgPath = imgPath;
            // Decoding and file reading run on the background queue after a 100 ms delay, not in
            // onReceive itself.
            DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    File jpegFile = new File(finalImgPath);
                    int len = (int) jpegFile.length();
                    byte[] data = new byte[len];
                    // If the file is missing, the FileInputStream constructor throws and the task
                    // ends before OCRManager is reached.
                    FileInputStream in = new FileInputStream(jpegFile);
                    try {
                        in.read(data);
                    } finally {
                        in.close();
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // Bytes that do not decode as an image end the task quietly, with no OCR call.
                    if (bitmap == null) {
                        return null;
                    }
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                    OCRManager.onImage(byteArrayOutputStream.toByteArray());
                    // The bitmap is freed only after its compressed bytes have been handed on.
                    BitmapUtils.recycle(bitmap);
                    return null;
                }
            }, 100, TimeUnit.MILLISECONDS);
        } else {
            CloudOCRService.delImg(imgPath);
        }
    }

    /**
     * Both paths are made canonical, which resolves "..". Appending the separator stops a sibling
     * folder such as "/DCIM2/a.jpg" from matching the base "/DCIM". For example,
     * "IMAGE_DIR/../a.jpg" becomes a path outside the base and returns false. An IOException also
     * counts as outside.
     */
    private static boolean isInImageDir(String path) {
        if (path == null) {
            return false;
        }
        try {
            String base = new File(ScannerHelper.IMAGE_DIR).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A mutable holder for one mail number string.
     */
    public static class MailNoEvent {

        private String mailNo;

        public MailNoEvent(String mailNo) {
            this.mailNo = mailNo;
        }

        public String getMailNo() {
            return mailNo;
        }

        public void setMailNo(String mailNo) {
            this.mailNo = mailNo;
        }
    }

}
