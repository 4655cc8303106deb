/*
 * Sends OCR JPEG bytes to remote storage under a path built from the date, the station id and the
 * mail number, then reports the outcome. upload first checks a config switch, and after any
 * outcome, including an exception, it passes a local image path to CloudOCRService.delImg.
 * uploadInBackground runs upload on a low-priority global queue. uploadForPhone sends the bytes
 * with the mail number itself as the remote path and only logs the result.
 */
package com.milavan.station.checkin.ocr.util;

import android.os.Environment;

import com.milavan.station.checkin.ocr.service.CloudOCRService;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.xone.XOneEvent;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.util.Collections;
import java.util.Date;

import tb.nk0;
import tb.nt2;

public class OCRImageUploader {

    private static final String TAG = "OCRImageUploader";


    /**
     * Builds "ocr/" + folder key + "/" + station id + "/" + mailNo + ".jpg"; with folder key F,
     * station S and mailNo 123 this gives "ocr/F/S/123.jpg". The folder key comes from nk0.d
     * applied to the current date, and a null station id or mailNo appears as the text "null".
     */
    public static String generateOssRemoteUrl(String mailNo) {
        String stationId = StationAndDeviceInfoUtils.getInstance().getStationId();
        String folderKey = nk0.d(new Date());
        StringBuilder ossRemoteUrlBuilder = new StringBuilder();
        ossRemoteUrlBuilder.append("ocr/").append(folderKey)
                .append("/").append(stationId);
        ossRemoteUrlBuilder.append("/").append(mailNo).append(".jpg");
        return ossRemoteUrlBuilder.toString();
    }

    public static void upload(final byte[] jpegData, final String mailNo) {

        // When the switch is off nothing is sent, and no local image is passed for deletion.
        if(!OCRConfigUtility.isUploadImageEnabled()){
            // 图片上传开关
            return;
        }
        // The bytes sent come from jpegData, not from this file; the path is used only to delete
        // the local copy afterwards.
        final String imgPath = Environment.getExternalStorageDirectory() + "/DCIM/"+ mailNo +".jpg";
        try{
            XOneEvent.i("ocr_image_upload");
            // Taken before the call so that timecost in a successful callback covers the whole
            // transfer.
            final long startTime = System.currentTimeMillis();
            final String ossRemoteUrl = generateOssRemoteUrl(mailNo);

            // The callback receives a success flag and a message; the message is what gets
            // committed on failure.
            nt2.x(StationAndDeviceInfoUtils.getInstance().getApplication(), StationOSSConfig.OSS_NORMAL, jpegData, ossRemoteUrl, (success, callbackUrl, msg) -> {

                if (success) {
                    final long timecost = System.currentTimeMillis() - startTime;
                    String logInfo = "CostTime:" + timecost +" remoteUrl: " + ossRemoteUrl;
                    OCRUTHelper.commit("imageUploaded", mailNo, ossRemoteUrl);
                    XOneEvent.o("ocr_image_upload", mailNo, "", true, Collections.emptyMap());
                } else {
                    OCRUTHelper.commit("imageUploadFail", mailNo, msg);
                    XOneEvent.o("ocr_image_upload", mailNo, "", false, Collections.emptyMap());
                }
                // Runs for both outcomes, so the local image goes whether or not the transfer
                // worked.
                CloudOCRService.delImg(imgPath);//上传结束后删除本地图片
            });

        } catch (Exception e) {
            // An exception thrown before or during the hand-off ends up here; the local image is
            // still passed for deletion, and a failed outcome is sent to XOneEvent.o.
            TLogWrapper.loge(TAG, "imageUploadException", "upload(final byte[] jpegData, final  String traceId) : " + mailNo + "," + e.getMessage());
            CloudOCRService.delImg(imgPath);
            XOneEvent.o("ocr_image_upload", mailNo, "", false, Collections.emptyMap());
        }
    }


    /**
     *  上传采样图片
     *
     * @param jpegData 图片数据
     * @param mailNo mailNo
     */
    public static void uploadForPhone(final byte[] jpegData, final String mailNo) {
        try{
            final String ossRemoteUrl = mailNo; // 为了好定位到
            // Unlike upload, there is no config-switch check and no local file handling here.
            nt2.x(StationAndDeviceInfoUtils.getInstance().getApplication(), StationOSSConfig.OSS_NORMAL, jpegData, ossRemoteUrl, (success, callbackUrl, msg) -> {
                TLogWrapper.loge(TAG, "-uploadForPhone-", "success: " + success + " ossRemoteUrl: " + ossRemoteUrl);
                if (!success) {
                    OCRUTHelper.commit("uploadForPhoneFail", mailNo, msg);
                }
            });

        } catch (Exception e) {
            TLogWrapper.loge(TAG, "imageUploadException", "uploadForPhone mailNo: " + mailNo + "," + e.getMessage());
        }
    }

    public static void uploadInBackground(final byte[] jpegData, final String mailNo) {
        // Returns at once; the config check and the transfer happen later, on the queue's thread.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.LOW).async(new Runnable() {
            @Override
            public void run() {
                upload(jpegData, mailNo);
            }
        });
    }

    public static class ImageUploadedEvent {
        public String traceId;
        public String imgPath; // 中转图片存储地址
        public String barRect;
    }

}
