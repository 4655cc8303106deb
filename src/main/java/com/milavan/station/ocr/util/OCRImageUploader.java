/*
 * Uploads OCR JPEGs to OSS storage under the key ocr/<date string>/<station id>/<traceId>.jpg and
 * reports each outcome to the tracking and event logs. Every upload path checks
 * OCRConfigUtility.isUploadImageEnabled first. Byte uploads use OssStsUploader.uploadBytesAsync
 * and the file upload uses uploadFileAsync, each with a callback that runs on completion. The
 * plain uploads then delete a local image file, while uploadDirectly uses another OSS config and
 * can start cloud recognition with the uploaded key. uploadInBackground only moves the byte upload
 * onto a low-priority queue.
 */
package com.milavan.station.ocr.util;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.api.MilavanOCRApi;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.service.CloudOCRService;
import com.milavan.station.ocr.xone.XOneEvent;
import app.util.OssStsUploader;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.utils.DateUtils;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.Date;

public class OCRImageUploader {

    private static final String TAG = "OCRImageUploader";

    private static OSSClient ossClient;

    /**
     * Plain holder with public fields for a trace id, an image path and barRect.
     */
    public static class ImageUploadedEvent {
        public String traceId;
        public String imgPath;
        public String barRect;
    }
    /**
     * 上传到 OSS
     */
    public static final void upload(final byte[] jpegData, final String traceId) {
        // Returns before any logging when uploads are disabled, so no XOne input and output pair
        // is emitted.
        if (!OCRConfigUtility.isUploadImageEnabled()) {
            return;
        }
        // Path of a local copy named after traceId; it is not written here, but it is deleted
        // after success, failure and exception alike.
        String localPath = Environment.getExternalStorageDirectory() + "/DCIM/" + traceId + ".jpg";
        try {
            XOneEvent.i("ocr_image_upload");
            // Start time, read in the callback to compute the OSS cost in milliseconds on success.
            final long costTime = System.currentTimeMillis();
            String stationCode = MilavanRuntime.getInstance().getStationId();
            String prefixName = "ocr/" + DateUtils.getDate2ymdStr(new Date()) + "/" + stationCode;
            // e.g. station S9 and traceId t1 give ocr/<date string>/S9/t1.jpg, so the same traceId
            // on the same day and station reuses the key.
            String objKey = prefixName + "/" + traceId + ".jpg";
            // The callback runs after the asynchronous upload ends, so the catch below covers only
            // failures while starting it.
            OssStsUploader.uploadBytesAsync(MilavanRuntime.getInstance().getApplication(), StationOSSConfig.OSS_NORMAL, jpegData, objKey, (success, uploadPath, errorInfo) -> {
                if (success) {
                    long ossCost = System.currentTimeMillis() - costTime;
                    String costInfo = ("CostTime:" + ossCost);
                    OCRUTHelper.commit("imageUploaded", traceId, objKey);
                    OCRBuried.getInstance().event("imageUploaded", OCRManager.getMailNO(), "traceId", traceId, "path", objKey);
                    // Closes the ocr_image_upload input logged above, with true for success.
                    XOneEvent.o("ocr_image_upload", traceId, "",
                            true, Collections.emptyMap());
                    CloudOCRService.delImg(localPath);
                } else {
                    OCRUTHelper.commit("imageUploadFail", traceId, errorInfo);
                    OCRBuried.getInstance().event("imageUploadFail", OCRManager.getMailNO(), "traceId", traceId, "code", errorInfo, "subcode", errorInfo);
                    XOneEvent.o("ocr_image_upload", traceId, "",
                            false, Collections.emptyMap());
                    CloudOCRService.delImg(localPath);
                }
            });
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "imageUploadException", "upload(final byte[] jpegData, final  String traceId) : " + traceId + "," + e.toString());
            CloudOCRService.delImg(localPath);
            XOneEvent.o("ocr_image_upload", traceId, "",
                    false, Collections.emptyMap());
        }
    }

    /**
     * Uploads with StationOSSConfig.OSS_ACCE instead of OSS_NORMAL and deletes no local file. When
     * autoUploadDirect is true and the upload succeeds, it passes the bytes, accessToken and
     * object key to MilavanOCRApi.recognize.
     */
    public static final void uploadDirectly(final byte[] jpegData, final String traceId,final String accessToken,boolean autoUploadDirect) {
        try {
            if (!OCRConfigUtility.isUploadImageEnabled()) {
                return;
            }
            XOneEvent.i("ocr_image_upload_direct");
            final long costTime = System.currentTimeMillis();
            String stationCode = MilavanRuntime.getInstance().getStationId();
            String prefixName = "ocr/" + DateUtils.getDate2ymdStr(new Date()) + "/" + stationCode;
            String objKey = prefixName + "/" + traceId + ".jpg";
            OssStsUploader.uploadBytesAsync(MilavanRuntime.getInstance().getApplication(), StationOSSConfig.OSS_ACCE, jpegData, objKey, (success, uploadPath, errorInfo) -> {
                if (success) {
                    long ossCost = System.currentTimeMillis() - costTime;
                    // Recognition starts only from the success callback, once objKey refers to an
                    // uploaded object.
                    if (autoUploadDirect) {
                        MilavanOCRApi.recognize(traceId, null, jpegData, accessToken, objKey);
                    }
                    UTHelper.commit("OCRImageUploaderNew", "costTime", String.valueOf(ossCost), "traceId", traceId, "objectKey", objKey);
                    OCRBuried.getInstance().event("OCRImageUploaderNew", OCRManager.getMailNO(), "costTime", String.valueOf(ossCost), "traceId", traceId, "objectKey", objKey);
                    XOneEvent.o("ocr_image_upload_direct", traceId, "",
                            true, Collections.emptyMap());
                } else {
                    TLogWrapper.loge(TAG, "imageUploadException", "uploadDirectly : " + traceId + " , " + errorInfo);
                    XOneEvent.o("ocr_image_upload_direct", traceId, "",
                            false, Collections.emptyMap());
                }
            });
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "imageUploadException", "uploadDirectly : " + traceId + "," + e.toString());
            XOneEvent.o("ocr_image_upload_direct", traceId, "",
                    false, Collections.emptyMap());
        }
    }

    /**
     * 异步上传
     */
    public static final void uploadInBackground(final byte[] jpegData, final String traceId) {
        // Queues the byte upload on the low-priority global queue and returns at once; jpegData is
        // captured by reference, so callers must not change it afterwards.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.LOW).async(new Runnable() {
            @Override
            public void run() {
                upload(jpegData, traceId);
            }
        });
    }

    /**
     * The file upload needs both the local switch and the remote Orange key
     * ut/enableOCRImageUpload, which falls back to "1" when unset.
     */
    public static final void upload(final String imagePath, final String traceId) {
        if (!OCRConfigUtility.isUploadImageEnabled()) {
            return;
        }
        try {
            String val = OrangeConfig.getInstance().getConfig("ut", "enableOCRImageUpload", "1");
            // A non-numeric value throws NumberFormatException, which the catch handles by
            // deleting the image without uploading.
            int enableUpload = Integer.valueOf(val).intValue();
            // Any value other than 1 skips the upload and leaves the file on disk.
            if (enableUpload != 1) {
                return;
            }
            String stationCode = MilavanRuntime.getInstance().getStationId();
            String prefixName = "ocr/" + DateUtils.getDate2ymdStr(new Date()) + "/" + stationCode;
            String objKey = prefixName + "/" + traceId + ".jpg";
            OssStsUploader.uploadFileAsync(MilavanRuntime.getInstance().getApplication(), StationOSSConfig.OSS_NORMAL, imagePath, objKey, (success, uploadPath, errorInfo) -> {
                if (success) {
                    OCRUTHelper.commit("imageUploaded", traceId, objKey);
                    OCRBuried.getInstance().event("imageUploaded", OCRManager.getMailNO(), "traceId", traceId, "path", objKey);
                    // The source file is deleted whether the upload succeeded or failed.
                    CloudOCRService.delImg(imagePath);
                } else {
                    OCRUTHelper.commit("imageUploadFail", traceId, errorInfo);
                    OCRBuried.getInstance().event("imageUploadFail", OCRManager.getMailNO(), "traceId", traceId, "code", errorInfo, "subcode", errorInfo, "info", errorInfo);
                    CloudOCRService.delImg(imagePath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(TAG, "imageUploadException", "upload(final String imagePath, final String traceId)  , " + traceId + " , " + e.toString());
            CloudOCRService.delImg(imagePath);
        }
    }


}
