/*
 * Keeps recent scan frames in a two-entry LRU cache keyed by mail number. When uploadPic is called
 * for a mail number, it takes that frame out of the cache and uploads it asynchronously to the
 * check-in OSS config. handlePicture either uploads the raw bytes (Baqiang version) or rotates the
 * NV21 frame, encodes it to JPEG using the static mWidth and mHeight, saves a cache file, uploads
 * it and deletes it after the result. The remote key is a folder plus a file part, both taken from
 * the filenameFilter argument, normally a name built by getRemoteFileName. All state is static and
 * shared, and isCanUpload gates caching, resetting and uploading.
 */
package com.milavan.station.ui.activity.helper;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.util.LruCache;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.utils.DateUtils;
import com.milavan.station.utils.StationUtils;
import com.milavan.wenger_apm.XoneBLM;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import app.util.LocalCacheUtils;
import app.util.OssStsUploader;

/**
 * 入库扫描包裹图片上传
 */
public class CheckInPackageImageUploader {

    private static final String TAG = CheckInPackageImageUploader.class.getSimpleName();

    /**
     * Capacity 2: adding A, B, then C evicts A, so a later uploadPic(A) finds null and uploads
     * nothing.
     */
    private static LruCache<String, byte[]> mBarcodePicList = new LruCache<String, byte[]>(2);

    /**
     * Must match the frame dimensions before savePicture runs. They are used only on the
     * non-Baqiang path.
     */
    public static int mWidth;
    public static int mHeight;

    /**
     * When false, add, reset and upload return without effect, while isCheckInPicExist and removal
     * still run.
     */
    private static boolean isCanUpload = true;

    public static boolean isIsCanUpload() {
        return isCanUpload;
    }

    public static void setIsCanUpload(boolean isCanUpload) {
        CheckInPackageImageUploader.isCanUpload = isCanUpload;
    }

    public static void resetBarcodePicList(){
        // Skipped while uploads are disabled, so the cached entries are kept.
        if(!isCanUpload) {
            return;
        }
        try {
            if(mBarcodePicList == null){
                mBarcodePicList = new LruCache<String, byte[]>(2);
            } else {
                mBarcodePicList.evictAll();
            }
        } catch (Exception e) {
            String message = "resetBarcodePicList: " + e.getMessage();
        }
    }

    //缓存扫码图像数据
    public static void addBarcodePic(String mailNo, byte[] picture) {
        // This log runs even when uploads are disabled.
        TLogWrapper.logi(TAG, "addBarcodePic", "mailNo：" + mailNo + ",length:" + picture.length);
        if(!isCanUpload) {
            return;
        }
        try {
            if(mBarcodePicList == null){
                mBarcodePicList = new LruCache<String, byte[]>(2);
            }
            // A second put for the same mail number replaces the earlier frame.
            mBarcodePicList.put(mailNo, picture);
        } catch (Exception e) {
            String message = "addBarcodePic: " + e.getMessage();
        }
    }

    private static void removeBarcodePic(String mailNo) {
        try {
            if(mBarcodePicList == null){
                return;
            }
            mBarcodePicList.remove(mailNo);
        } catch (Exception e) {
            String message = "removeBarcodePic: " + e.getMessage();
        }
    }

    public static boolean isCheckInPicExist(String mailNo) {
        try {
            boolean isHasPic = false;
            // A blank mail number or an empty cache gives false. LruCache.get also marks the entry
            // as most recently used.
            if (StringUtil.isNotBlank(mailNo) && mBarcodePicList!= null && mBarcodePicList.size() > 0) {
                byte[] picture = mBarcodePicList.get(mailNo);
                if (picture != null && picture.length > 0) {
                    isHasPic = true;
                }
                TLogWrapper.logi(TAG, "isHasPic", "hasPic");
            }else {
                TLogWrapper.logi(TAG, "isHasPic", "false");
            }
            return isHasPic;
        }catch (Exception e){

        }

        return false;
    }

    public static void uploadPic(String mailNo, String filenameFilter) {
        if (StringUtil.isNotBlank((mailNo))) {
            if(isCanUpload){
                // remove takes the frame out, so each cached frame is uploaded at most once. A
                // repeated call gets null, and handlePicture then does nothing.
                byte[] picture = mBarcodePicList.remove(mailNo);
                handlePicture(mailNo, picture, filenameFilter);
            }
        }
    }

    /**
     * Example: fileName "X1" at millis 1000 gives the current folder plus "/1000_X1.jpg".
     */
    public static String getRemoteFileName(String fileName) {
         return getRemoteFolderName() + "/" + System.currentTimeMillis() + "_" + fileName + ".jpg";
    }

    private static String getRemoteFileNameFilter(String remoteFileName) {
        String fileNameFilter = "";

        if(StringUtil.isNotBlank(remoteFileName)) {
            // split() treats the argument as a regex. The folder is computed again here, so a name
            // built under another day or station id does not split into two parts, and the result
            // is the part after the last "/".
            String[] remoteFileNames = remoteFileName.split(getRemoteFolderName() + "/");
            // Example: "checkin/scan/S1/d/1000_X1.jpg" split on "checkin/scan/S1/d/" gives ["",
            // "1000_X1.jpg"], so the second part is kept. A blank input gives "".
            if(remoteFileNames != null && remoteFileNames.length == 2) {
                fileNameFilter = remoteFileNames[1];
            } else {
                fileNameFilter = remoteFileName.substring(remoteFileName.lastIndexOf('/') + 1);
            }
        }
        return fileNameFilter;
    }

    // The folder the name was built under, so the upload goes to the key that was sent.
    private static String getRemoteFileFolder(String remoteFileName) {
        // Example: "a/b/c.jpg" gives "a/b". Null, no slash, or a slash at index 0 falls back to
        // the folder for the current day and station.
        int slash = remoteFileName == null ? -1 : remoteFileName.lastIndexOf('/');
        return slash > 0 ? remoteFileName.substring(0, slash) : getRemoteFolderName();
    }

    private static String getRemoteFolderName() {
        // Station id and date are read at call time, so names built on different days land in
        // different folders.
        return "checkin/scan/" + StationUtils.getStationId() + "/" + DateUtils.getDate2Str("yyyy-MM-dd", new Date(System.currentTimeMillis()));
    }

    //处理图片：直接上传字节，或先保存为文件再上传
    private static void handlePicture(String mailNo, byte[] picture, String filenameFilter) {
        try {
            if (StringUtil.isNotBlank(mailNo) && picture != null && picture.length > 0) {
                TLogWrapper.logi(TAG, "handlePicture", "mailNo：" + mailNo + "，remoteFileName：" + filenameFilter + "，length:" + picture.length);
                // The Baqiang path uploads the cached bytes as they are, with no rotation or JPEG
                // encoding.
                if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                    startUploadImage(mailNo, picture, getRemoteFileFolder(filenameFilter), getRemoteFileNameFilter(filenameFilter));
                } else {
                    String filename = "phone_scanner_" + System.currentTimeMillis();
                    String filepath = savePicture(picture, mWidth, mHeight, filename, ".jpg");
                    // An empty path means savePicture failed, so no upload is started.
                    if (TextUtils.isEmpty(filepath)) {
                        LocalCacheUtils.deleteFileByPath(filepath);
                    } else {
                        startUploadImage(mailNo, filepath, getRemoteFileFolder(filenameFilter), getRemoteFileNameFilter(filenameFilter));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private static String savePicture(byte[] data, int width, int height, String filename, String type) {
        try {
            // rotateYuv writes into a buffer of the same length. The result is then compressed to
            // JPEG at quality 50 over the full width by height.
            byte[] rotatedData = new byte[data.length];
            LocalCacheUtils.rotateYuv(data, rotatedData, width, height);
            YuvImage yuv = new YuvImage(rotatedData, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Rect rect = new Rect(0, 0, width, height);
            yuv.compressToJpeg(rect, 50, out);
            String recogPath = LocalCacheUtils.saveStreamToCacheImages(MilavanRuntime.getInstance().getApplication(), filename + type, out);
            out.close();
            return recogPath;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any exception yields "", which handlePicture treats as a failed save.
        return "";
    }

    //按文件路径上传，上传结束后删除本地文件
    private static void startUploadImage(String mailNo, String filePath, String folderName,
                                         String filenameFilter) {
        XoneBLM.i("PACKAGE_CHECK_IN", "UPLOAD_PIC");
        try {
            OssStsUploader.uploadFileAsync(MilavanRuntime.getInstance().getApplication(),
                    StationOSSConfig.CHECK_IN,
                    filePath,
                    folderName + "/" + filenameFilter,
                    new OssStsUploader.UploadResultCallback() {
                @Override
                public void onResult(boolean isSuccess, String successMessage, String errorMessage) {
                    // The local file is deleted on both success and failure, before the outcome is
                    // reported for this mail number.
                    LocalCacheUtils.deleteFileByPath(filePath);
                    if (isSuccess) {
                        XoneBLM.o("PACKAGE_CHECK_IN", "UPLOAD_PIC", mailNo, successMessage, "NODE_EVENT_SUCCESS_CODE", null);
                    } else {
                        XoneBLM.o("PACKAGE_CHECK_IN", "UPLOAD_PIC", mailNo, errorMessage, "FAILED", null);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the upload are reported as FAILED, the same way a
            // failed callback is.
            XoneBLM.o("PACKAGE_CHECK_IN", "UPLOAD_PIC", mailNo, e.getMessage(), "FAILED", null);
        }
    }

    //按原始字节流上传
    private static void startUploadImage(String mailNo, byte[] data, final String folderName,
                                         final String filenameFilter) {
        // There is no local file on this path, so nothing is deleted after the result.
        XoneBLM.i("PACKAGE_CHECK_IN", "UPLOAD_PIC");
        try {
            OssStsUploader.uploadBytesAsync(MilavanRuntime.getInstance().getApplication(),
                    StationOSSConfig.CHECK_IN,
                    data,
                    folderName + "/" + filenameFilter,
                    new OssStsUploader.UploadResultCallback() {
                @Override
                public void onResult(boolean isSuccess, String successMessage, String errorMessage) {
                    if (isSuccess) {
                        XoneBLM.o("PACKAGE_CHECK_IN", "UPLOAD_PIC", mailNo, successMessage, "NODE_EVENT_SUCCESS_CODE", null);
                    } else {
                        XoneBLM.o("PACKAGE_CHECK_IN", "UPLOAD_PIC", mailNo, errorMessage, "FAILED", null);
                    }
                }

            });
        } catch (Exception e) {
            XoneBLM.o("PACKAGE_CHECK_IN", "UPLOAD_PIC", mailNo, e.getMessage(), "FAILED", null);
        }
    }

}
