/*
 * Uploads a waybill photo to object storage and reports the outcome to an OnOSSUploadListener,
 * logging a statistics event at the start and at the end. uploadPicEvo checks the mail number.
 * handlePicture rejects empty image data and splits the target path into a folder and a file name.
 * startUploadImage records the final key in WayBillEASGrayHelper.sImageOssKey under the trace id,
 * then starts an asynchronous upload through OssStsUploader. If that upload fails, uploadByAUS
 * saves a downsampled copy to a cache file and retries through ImageUploader to the same folder
 * and name. The key is returned before the upload finishes, and the listener gets the result
 * later.
 */
package com.milavan.station.checkin.ocr.evo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milavan.station.checkin.ocr.util.WayBillEASGrayHelper;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.Date;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import app.util.DateFormatUtil;
import app.util.ImageUploader;
import app.util.LocalCacheUtils;
import app.util.OssStsUploader;
import app.util.StationConstants;

public class OSSUploaderEvo {

    /**
     * Status codes sent to the listener and to statistics: 1000 marks success, and the small
     * values name the stage that failed.
     */
    private static final int STATUS_CODE_SUCCESS = 1000;
    private static final int STATUS_CODE_MAIL_NO_IS_NULL = 1;
    private static final int STATUS_CODE_PIC_DATA_IS_NULL = 2;
    private static final int STATUS_CODE_UPLOAD_BY_OSS_FAILED = 3;
    private static final int STATUS_CODE_UPLOAD_BY_AUS = 4;

    private static final String UT_CTRL_START = "UploaderEvoStart";
    private static final String UT_CTRL_END = "UploaderEvoEnd";

    private static final String TAG = "OSSUploaderEvo";

    /**
     * Returns the part of picPath after today's folder prefix, or "" when picPath is blank or does
     * not split into exactly two parts. Example: with folder F from getRemoteFolderName, "F/a.jpg"
     * splits into "" and "a.jpg", giving "a.jpg". A path built on another day does not contain F
     * and gives "". split reads the folder text as a regular expression.
     */
    public static String getRemoteFileNameFilter(String picPath) {
        if (StringUtil.isNotBlank(picPath)) {
            String[] strings = picPath.split(getRemoteFolderName() + "/");
            if (strings.length == 2) {
                return strings[1];
            }
        }
        return "";
    }

    /**
     * The folder is built from the station id and the current day formatted as yyyy-MM-dd, so a
     * path built before midnight no longer matches after it.
     */
    public static String getRemoteFolderName() {
        return "checkin/scan/"
                + StationAndDeviceInfoUtils.getInstance().getStationId()
                + "/"
                + DateFormatUtil.format("yyyy-MM-dd", new Date(System.currentTimeMillis()));
    }

    /**
     * Returns the remote key handed to the upload, or "" after reporting failure when the data is
     * null or empty.
     */
    private static String handlePicture(final String traceId, final String mailNo, final byte[] picData,
                                        String remoteFileName, StationOSSConfig config, @NotNull OnOSSUploadListener listener) {
        if (picData == null || picData.length <= 0) {
            statistics(UT_CTRL_END, STATUS_CODE_PIC_DATA_IS_NULL, mailNo, false, false, "", "picData is null", 0,0);
            listener.onFailed(mailNo, STATUS_CODE_PIC_DATA_IS_NULL, "picData is null");
            TLogWrapper.loge("StationCheckIn", "handlePicture",  "mailNo: " + mailNo + ", remoteFileName: " + remoteFileName + ", ERROR_CODE_PIC_DATA_IS_NULL");
            return "";
        }


        //生成远程目录
        String remoteFolderName = getRemoteFolderName();

        //生成上传文件名
        String remoteFileNameFilter = getRemoteFileNameFilter(remoteFileName);
        // A name built under another day keeps its folder, so the upload goes to the key that was sent.
        if (remoteFileNameFilter.isEmpty() && remoteFileName != null && remoteFileName.lastIndexOf('/') > 0) {
            remoteFolderName = remoteFileName.substring(0, remoteFileName.lastIndexOf('/'));
            remoteFileNameFilter = remoteFileName.substring(remoteFileName.lastIndexOf('/') + 1);
        }

        // 上传
        if(config != null) {
            return startUploadImage(traceId, mailNo, picData, remoteFolderName, remoteFileNameFilter, config, listener);
        }
        else {
            return startUploadImage(traceId, mailNo, picData, remoteFolderName, remoteFileNameFilter, listener);
        }

    }

    private static String startUploadImage(String traceId, final String mailNo, final byte[] picData, String remoteFolderName, String remoteFileNameFilter, @NotNull OnOSSUploadListener listener) {
        // Chooses OSS_NORMAL when OCRManagerEvo.stationUnit equals a fixed value, otherwise
        // CHECK_IN.
        return startUploadImage(traceId, mailNo, picData, remoteFolderName, remoteFileNameFilter, "unsh".equals(OCRManagerEvo.stationUnit) ?
                StationOSSConfig.OSS_NORMAL : StationOSSConfig.CHECK_IN, listener);
    }

    private static String startUploadImage(String traceId, final String mailNo, final byte[] picData, String remoteFolderName, String remoteFileNameFilter, @NotNull StationOSSConfig config, @NotNull OnOSSUploadListener listener) {
        StringBuilder stringBuilder = new StringBuilder();
        // The final key is folder + "/" + name, and this exact string is stored, uploaded and
        // returned.
        String remoteFile = stringBuilder.append(remoteFolderName).append("/").append(remoteFileNameFilter).toString();

        WayBillEASGrayHelper.BeanImageOssKey bean = new WayBillEASGrayHelper.BeanImageOssKey();
        bean.mailNo = mailNo;
        bean.imageOssKey = remoteFile;
        // The key is stored per trace id before the upload starts, so either callback can mark it
        // uploaded. A later call with the same trace id replaces the entry.
        WayBillEASGrayHelper.sImageOssKey.put(traceId, bean);

        TLogWrapper.loge("StationCheckIn", "-startUploadImage-",  "mail: " + mailNo + " remote: " + remoteFileNameFilter + " trace: " + traceId);

        // The start time is passed on to the fallback, so costTime in the end event covers both
        // attempts.
        long costStartTime = System.currentTimeMillis();
        OssStsUploader.uploadBytesAsync(
                StationAndDeviceInfoUtils.getInstance().getApplication(),
                config,
                picData,
                remoteFile,
                (success, ossKey, errorInfo) -> {
                    // Only success here reaches onSuccess directly. A failure hands over to
                    // uploadByAUS, which reports the final outcome to the listener.
                    if (success) {
                        if (WayBillEASGrayHelper.sImageOssKey.get(traceId) != null) {
                            WayBillEASGrayHelper.sImageOssKey.get(traceId).isUploaded = true;
                        } else {
                            TLogWrapper.loge("StationCheckIn", "-startUploadImage-",  "imageOssKey is null traceId: " + traceId);
                        }
                        statistics(UT_CTRL_END, STATUS_CODE_SUCCESS, mailNo, true, false, ossKey, "", costStartTime,0);
                        listener.onSuccess(mailNo, ossKey);
                    } else {
                        statistics(UT_CTRL_END, STATUS_CODE_UPLOAD_BY_OSS_FAILED, mailNo, true, false, ossKey, errorInfo, costStartTime,0);
                        uploadByAUS(traceId, costStartTime, mailNo, picData, remoteFolderName, remoteFileNameFilter, listener);
                    }
                }
        );
        return remoteFile;
    }

    /**
     * Sends one ctrlClick event. intervalByAUS is added only for fallback uploads, errorInfo only
     * when success is false, and costTime only when the start time is above zero, so calls that
     * pass 0 carry no duration.
     */
    private static void statistics(String eventId, int statusCode, String mailNo, boolean success, boolean uploadByAUS, String ossKey, String errorInfo, long costStartTime, long intervalByAUS) {
        HashMap<String,String> map = new HashMap<>();
        map.put("mailNo", mailNo);
        map.put("ossKey", ossKey);
        map.put("success", String.valueOf(success));
        map.put("uploadByAUS", String.valueOf(uploadByAUS));
        if(uploadByAUS){
            map.put("intervalByAUS", String.valueOf(intervalByAUS));
        }
        map.put("statusCode", String.valueOf(statusCode));
        if(!success){
            map.put("errorInfo", errorInfo);
        }
        if(costStartTime > 0){
            map.put("costTime", String.valueOf((System.currentTimeMillis() - costStartTime)));
        }
        MilavanStatistics.ctrlClick(eventId, map);
    }

    /**
     * Fallback upload path. inSampleSize 2 decodes at half width and half height, about a quarter
     * of the pixels. The bitmap is written to a cache file because ImageUploader takes a file
     * path.
     */
    public static void uploadByAUS(String traceId, long costStartTime, String mailNo, byte[] choosePicDataByte, String remoteFolderName, String remoteFileNameFilter, @NotNull OnOSSUploadListener listener) {
        TLogWrapper.loge("StationCheckIn", "-uploadByAUS-",  "mailNo:" + mailNo);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap myBmp = BitmapFactory.decodeByteArray(choosePicDataByte, 0, choosePicDataByte.length, options);
        // The mail number plus current milliseconds keeps names apart across repeated attempts.
        String fileName = "aus_upload_" + mailNo + "_" + System.currentTimeMillis() + ".jpg";
        String cacheFilePath = LocalCacheUtils.saveBitmapToCacheDir(StationAndDeviceInfoUtils.getInstance().getApplication(), fileName, myBmp);
        long startTime = System.currentTimeMillis();
        ImageUploader.uploadImage(StationConstants.stationSendOssBucket, cacheFilePath, remoteFolderName, remoteFileNameFilter, (isSuccess, imageKey, accessKey, secretKey) -> {
            if (WayBillEASGrayHelper.sImageOssKey.get(traceId) != null) {
                WayBillEASGrayHelper.sImageOssKey.get(traceId).isUploaded = true;
            } else {
                TLogWrapper.loge("StationCheckIn", "-uploadByAUS-",  "imageOssKey is null traceId: " + traceId);
            }

            // The cache file is removed in the callback whichever way the upload ended.
            LocalCacheUtils.deleteFileByPath(cacheFilePath);
            // intervalTime measures only this fallback attempt, while costTime runs from the first
            // attempt.
            long intervalTime = System.currentTimeMillis() - startTime;
            if (isSuccess) {
                //上传成功
                statistics(UT_CTRL_END, STATUS_CODE_SUCCESS,  mailNo, true, true, imageKey, "", costStartTime, intervalTime);
                listener.onSuccess(mailNo, imageKey);
            } else {
                //上传失败
                statistics(UT_CTRL_END, STATUS_CODE_UPLOAD_BY_AUS, mailNo, true, true, imageKey, accessKey + "|" + secretKey, costStartTime, intervalTime);
                listener.onFailed(mailNo,STATUS_CODE_UPLOAD_BY_AUS, accessKey + " | " + secretKey);
                TLogWrapper.loge("StationCheckIn", "-uploadByAUS-",  "mailNo: " + mailNo + " err: " + accessKey + "|" + secretKey);
            }
        });
    }

    /**
     * 上传运单图片
     *
     * @param mailNo         运单号
     * @param picPath        图片路径
     * @param picData        图片二进制数据
     * @param listener       回调
     */
    public static String uploadPicEvo(String traceId, String mailNo, String picPath,
                                      byte[] picData, @NotNull OnOSSUploadListener listener) {
        return uploadPicEvo(traceId, mailNo, picPath, picData, null, listener);
    }

    public static String uploadPicEvo(String traceId, String mailNo, String picPath, byte[] picData, StationOSSConfig config, @NotNull OnOSSUploadListener listener) {
        // The start event is sent before validation, so every call logs one, even a call rejected
        // at once.
        statistics(UT_CTRL_START, 0, mailNo, false, false, "", "", 0, 0);
        //上传图片之前先判断传入的mailNo是否有效
        if (StringUtil.isNotBlank(mailNo)) {
            //如果有效,进行图片上传
            return handlePicture(traceId, mailNo, picData, picPath, config, listener);
        } else {
            //如果无效直接回调失败
            statistics(UT_CTRL_END, STATUS_CODE_MAIL_NO_IS_NULL, mailNo, false, false, "", "", 0, 0);
            listener.onFailed(mailNo, STATUS_CODE_MAIL_NO_IS_NULL, "mailNo is null");
            return "";
        }
    }
}
