/*
 * Holds at most one pending scanned image path and runs cloud OCR on image bytes through
 * MilavanOCRApi. Images arrive as a stored file path, which the no-argument ocrInBackground reads,
 * deletes and sends, or as raw or Base64 bytes. Every route goes through ocr(int, ...) into
 * ocrMilavan. ocrMilavan refuses to recognize when no mail number is filled in and shows a toast
 * instead. The background entry points run on the HIGH global queue, and imgPath is static state
 * shared by all callers.
 */
package com.milavan.station.checkin.ocr.service;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.station.checkin.ocr.api.MilavanOCRApi;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.util.OCRTraceIdHelper;
import com.milavan.station.checkin.ocr.util.OCRUTHelper;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Callable;

import org.apache.commons.codec.binary.Base64;

public class CloudOCRService {
    private static String imgPath;

    /**
     * Deletes the previously pending file before storing the new path, so at most one scanned
     * image waits on disk.
     */
    public static void onScanImage(String path) {
        if (imgPath != null) {
            delImg(imgPath);
        }

        imgPath = path;
    }

    /**
     * A false result from delete is ignored. Exceptions are only printed.
     */
    public static void delImg(String path) {
        try {
            File fileImg = new File(path);
            fileImg.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getImgPath() {
        return imgPath;
    }

    public static void cancelFlyingOCR() {

    }


    /**
     * Uses channel 2, a fresh trace id and no scan trace id.
     */
    public static void ocr(byte[] imgData) {
        ocr(2, new String(Base64.encodeBase64(imgData)), imgData, OCRTraceIdHelper.genNewTraceId(), null);
    }

    /**
     * Uses channel 3. The caller's trace id is kept unless it is empty, in which case a new one is
     * generated.
     */
    public static void ocr(byte[] imgData, final String oldTraceId, String scanTraceId) {
        ocr(3, new String(Base64.encodeBase64(imgData)), imgData, TextUtils.isEmpty(oldTraceId) ? OCRTraceIdHelper.genNewTraceId() : oldTraceId, scanTraceId);
    }

    /**
     * The ReceiveImage event is committed even when ocrMilavan returns early because no mail
     * number is filled in.
     */
    public static void ocr(int channel, String imageBase64, final byte[] imgData, String traceId, String scanTraceId) {
        ocrMilavan(imageBase64, imgData, traceId, scanTraceId);
        OCRUTHelper.commit("ReceiveImage", traceId);
    }

    public static void ocrMilavan(String imageBase64, final byte[] imgData, String traceId, String scanTraceId) {
        // The toast needs the UI thread, so OCRManager's context is cast to Activity. If the cast
        // fails it is caught, and MailNOEmpty is still committed.
        if (!OCRManager.isMailNOFilled()) {
            try {
                ((Activity) OCRManager.getContext()).runOnUiThread(() ->
                    ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(), "请先输入运单号", false)
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            OCRUTHelper.commit("MailNOEmpty", traceId);
            return;
        }

        MilavanOCRApi.recognize(traceId, imageBase64, imgData, scanTraceId);
    }

    /**
     * The path is taken and cleared before dispatching. A scan arriving during the read then
     * stores a new path without deleting the file being read. With no pending path, new File(null)
     * throws, and the exception is reported as below.
     */
    public static void ocrInBackground() {
        final String thisImgPath = getImgPath();
        imgPath = null;

        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    File fileImg = new File(thisImgPath);
                    long length = fileImg.length();
                    // The buffer is sized to the file's length and filled with a single read call.
                    byte[] imageData = new byte[(int)length];
                    try (FileInputStream fileInputStream = new FileInputStream(fileImg)) {
                        fileInputStream.read(imageData);
                    }
                    // The file is deleted after it is read and before OCR starts.
                    fileImg.delete();

                    ocr(imageData);
                } catch (Exception e) {
                    OCRUTHelper.commit("OCRByImgPathException : ", e.toString());
                }
                return null;
            }
        });
    }

    public static void ocrInBackground(byte[] imageData, final String traceId, String scanTraceId) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(() -> {
            ocr(imageData, traceId, scanTraceId);
            return null;
        });
    }

    /**
     * Uses channel 1 with the caller's Base64 text, so the bytes are not encoded again.
     */
    public static void ocrInBackground(String imageBase64, final byte[] imgData, String traceId, String scanTraceId) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(() -> {
            ocr(1, imageBase64, imgData, traceId, scanTraceId);
            return null;
        });
    }
}
