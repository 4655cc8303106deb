/*
 * Uploads local images from Weex pages to object storage and clears the scanner's temporary image
 * folder. uploadOSS can first write a text watermark into the file in place, then uploads through
 * the STS uploader; when isNeedRepeat is set, a failed upload is retried through ImageUploader and
 * reported with isByAUS true. uploadFromServerToken uploads through a FileProvider URI using the
 * bucket and policy from the page's config. Upload outcomes funnel into handleCallback, which can
 * delete the local file and then answers with success, errCode, errMsg, ossKey and isByAUS;
 * exceptions during setup are answered with a plain string starting with FAILED:.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.OssConfig;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.utils.ImageUtils;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import app.util.ImageUploader;
import app.util.LocalCacheUtils;
import app.util.OssStsUploader;
import app.util.StationConstants;

@SuppressLint("RestrictedApi")
public class MUSSTOssModule extends MUSModule {
    public static final String TAG = "STOssModule";

    @SuppressLint("RestrictedApi")
    public MUSSTOssModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }


    /**
     * Deletion happens before the callback and regardless of the upload outcome, so a failed
     * upload with isNeedDelete true still removes the local file; the delete result is only
     * logged. errMsg carries different things per caller, such as the picture URL on
     * uploadFromServerToken success.
     */
    private static void handleCallback(String filePath, boolean isSuccess, String errCode, String errMsg, String ossKey, boolean isByAUS, boolean isNeedDelete, MUSCallback callback) {
        if (isNeedDelete) {
            boolean isDeleteSuccess = LocalCacheUtils.deleteFileByPath(filePath);
            TLogWrapper.logi("STOssModule", "-handleCallback-", "succ: " + isSuccess + " aus: " + isByAUS + " delete: " + isDeleteSuccess);
        } else {
            TLogWrapper.logi("STOssModule", "-handleCallback-", "succ: " + isSuccess + " aus: " + isByAUS + " isNeedDelete: false");
        }
        if (callback != null) {
            JSONObject resultMap = new JSONObject();
            resultMap.put("success", isSuccess);
            resultMap.put("errCode", errCode);
            resultMap.put("errMsg", errMsg);
            resultMap.put("ossKey", ossKey);
            resultMap.put("isByAUS", isByAUS);
            callback.invoke(resultMap);
        }
    }

    /**
     * Returns false instead of throwing when the path can't be checked, for example when the File
     * constructor rejects a null path.
     */
    public static boolean hasFile(String fileUrl) {
        try {
            File file = new File(fileUrl);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Fallback upload: its result is reported with isByAUS true and the uploader's errorCode
     * passed through, whereas the STS path always reports an empty errCode.
     */
    private static void uploadOssByAUSInner(@NotNull String bizType, String filePath, String folder, String fileName, boolean isNeedDelete, MUSCallback callback) {
        ImageUploader.uploadImageRaw(bizType, filePath, folder, fileName, (isSuccessful, ossKey, errorCode, errorMessage) -> {
            handleCallback(filePath, isSuccessful, errorCode, errorMessage, ossKey, true, isNeedDelete, callback);
        });
    }

    /**
     * Overwrites the image at originalPath with a JPEG copy carrying the text; a null or empty
     * text leaves the file untouched. Any decode, watermark or save failure is rethrown as
     * RuntimeException, which uploadOSS catches and answers with FAILED: before any upload starts.
     */
    private void makeWaterMark(String originalPath, String waterMarkText) {
        if (!TextUtils.isEmpty(waterMarkText)) {
            try {
                // 添加文字水印
                Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
                if (bitmap == null) {
                    throw new IllegalStateException("decode image failed: " + originalPath);
                }
                Bitmap waterMarkImage = ImageUtils.addTextWatermark(bitmap, waterMarkText, true, 20f, new RectF(24, 24, 0, 0), Color.parseColor("#4c000000"), Color.parseColor("#4cffffff"), 5f, DisplayUtil.dip2px(MilavanRuntime.getInstance().getApplication(), 10f), -1, new RectF(16, 16, 16, 16), 16f);
                if (waterMarkImage == null) {
                    throw new IllegalStateException("add watermark failed: " + originalPath);
                }
                File toSaveFile = new File(originalPath);

                // An existing file is deleted and a missing one created before saving; the hasFile
                // check afterwards confirms that ImageUtils.save left a file at the path.
                if (hasFile(originalPath)) {
                    toSaveFile.delete();
                } else {
                    toSaveFile.createNewFile();
                }

                ImageUtils.save(waterMarkImage, toSaveFile, Bitmap.CompressFormat.JPEG, true);
                if (!hasFile(originalPath)) {
                    throw new IllegalStateException("save watermark image failed: " + originalPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    private static void uploadOssInner(@NotNull String bizType, String filePath, StationOSSConfig ossConfig, String folder, String fileName, boolean isNeedRepeat, boolean isNeedDelete, MUSCallback callback) {
        // The object name joins folder and fileName with the separator; for example, folder "a/b"
        // and fileName "c.jpg" give "a/b/c.jpg".
        String fullOssName = folder + File.separator + fileName;

        OssStsUploader.uploadFileAsync(StationFoundation.getInstance().getApplication(), ossConfig, filePath, fullOssName, (isSuccessful, ossKey, errorMessage) -> {
            // On success errCode is empty and isByAUS false. On failure with isNeedRepeat, the
            // whole outcome, deletion included, is left to the retry, so the file still exists
            // when the retry reads it.
            if (isSuccessful) {
                handleCallback(filePath, true, "", errorMessage, ossKey, false, isNeedDelete, callback);
            } else {
                // 失败时按需使用AUS重传
                if (isNeedRepeat) {
                    uploadOssByAUSInner(bizType, filePath, folder, fileName, isNeedDelete, callback);
                } else {
                    handleCallback(filePath, false, "", errorMessage, ossKey, false, isNeedDelete, callback);
                }
            }
        });
    }


    @MUSMethod
    public void deleteTempFiles(MUSCallback callback) {
        try {
            // Clears the contents of weex_scanner_images under the app's files directory; a
            // missing folder fails the isDirectory test too and is answered with success false.
            String path = StationFoundation.getInstance().getApplication().getFilesDir() + "/weex_scanner_images";
            File file = new File(path);
            if (file.isDirectory()) {
                LocalCacheUtils.clearDirectory(file);
                if (callback != null) {
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("success", true);
                    callback.invoke(resultObject);
                }
            } else {
                if (callback != null) {
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("success", false);
                    resultObject.put("errorMsg", "the file is not a directory");
                    callback.invoke(resultObject);
                }

            }
        } catch (Exception e) {
            if (callback != null) {
                JSONObject resultObject = new JSONObject();
                resultObject.put("success", false);
                resultObject.put("errorMsg", e.getMessage());
                callback.invoke(resultObject);
            }
        }
    }

    @MUSMethod
    public void uploadFromServerToken(JSONObject object, MUSCallback callback) {
        try {
            String filePath = object.getString("localFilePath");
            String config = object.getString("config");
            String suffix = object.getString("suffix");
            boolean isNeedDelete;
            try {
                // A missing isNeedDelete defaults to true, and a value fastjson cannot read as a
                // boolean also falls back to true.
                isNeedDelete = object.containsKey("isNeedDelete") ? object.getBoolean("isNeedDelete") : true;
            } catch (Exception e) {
                isNeedDelete = true;
            }
            if (StringUtil.isNotBlank(config) && StringUtil.isNotBlank(filePath)) {
                Context context = StationFoundation.getInstance().getApplication();
                File fileForUri = new File(filePath);
                // getUriForFile throws if the file lies outside the FileProvider's configured
                // roots; the outer catch then answers FAILED:.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", fileForUri);

                OssConfig ossConfig = JSON.parseObject(config, OssConfig.class);
                String folder = ossConfig.folder;
                String fileName = ossConfig.fileName;
                // Unlike uploadOssInner, no separator is added: folder "x/", fileName "y" and
                // suffix ".jpg" give "x/y.jpg", so the folder has to carry its own trailing slash.
                String fullOssName = folder + fileName + suffix;
                // Copied into a final local so the anonymous callback can capture it.
                final boolean needDelete = isNeedDelete;
                OssStsUploader.uploadUriNewClient(StationAndDeviceInfoUtils.getInstance().getApplication(), ossConfig.bucket, uri, fullOssName, ossConfig.stsPolicy, new OssStsUploader.UploadCallback() {
                    @Override
                    public void onTaskCreated(OSSAsyncTask task) {

                    }

                    @Override
                    public void onSuccess2(int code, String fullOssUrl, String pictureUrl) {
                        // Results go through handleCallback only when a callback exists, so with a
                        // null callback the local file is not deleted on this path; on success
                        // errMsg carries pictureUrl and ossKey the full URL.
                        if (callback != null) {
                            handleCallback(filePath, true, "", pictureUrl, fullOssUrl, false, needDelete, callback);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (callback != null) {
                            handleCallback(filePath, false, "", message, "", false, needDelete, callback);
                        }
                    }

                    @Override
                    public void onProgress(long uploadedSize, long totalSize) {

                    }
                });
            } else {
                // Blank input is answered without deleting the file, whatever isNeedDelete says.
                handleCallback(filePath, false, "", "config or localFilePath is blank", "", false, false, callback);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke("FAILED:" + e.getMessage());
            }
        }
    }

    @MUSMethod
    public void uploadOSS(JSONObject object, MUSCallback callback) {
        try {
            String filePath = object.getString("localFilePath");
            String config = object.getString("config");
            String folder = object.getString("folder");
            String fileName = object.getString("fileName");
            String waterMarkText = object.getString("waterMarkText");
            // isNeedRepeat defaults to false, bizType to StationConstants.gpyOssBucket and
            // isNeedDelete to true, both when the key is missing and when reading it throws; each
            // such failure is logged.
            boolean isNeedRepeat;
            try {
                isNeedRepeat = object.containsKey("isNeedRepeat") ? object.getBoolean("isNeedRepeat") : false;
            } catch (Exception e) {
                TLogWrapper.logi(TAG, "-isNeedRepeat-", "e: " + e.getMessage());
                isNeedRepeat = false;
            }
            String bizType;
            try {
                bizType = object.containsKey("bizType") ? object.getString("bizType") : StationConstants.gpyOssBucket;
            } catch (Exception e) {
                TLogWrapper.logi(TAG, "-bizType-", "e: " + e.getMessage());
                bizType = StationConstants.gpyOssBucket;
            }
            boolean isNeedDelete;
            try {
                isNeedDelete = object.containsKey("isNeedDelete") ? object.getBoolean("isNeedDelete") : true;
            } catch (Exception e) {
                TLogWrapper.logi(TAG, "-isNeedDelete-", "e: " + e.getMessage());
                isNeedDelete = true;
            }
            // A blank config, or one that fastjson parses to null, is answered through
            // handleCallback with no watermark and no deletion.
            if (StringUtil.isNotBlank(config)) {
                StationOSSConfig ossConfig = JSON.parseObject(config, StationOSSConfig.class);
                if (ossConfig != null) {
                    // The watermark is written synchronously before the upload starts, so the
                    // uploaded bytes include it.
                    makeWaterMark(filePath, waterMarkText);

                    uploadOssInner(bizType, filePath, ossConfig, folder, fileName, isNeedRepeat, isNeedDelete, callback);
                } else {
                    handleCallback(filePath, false, "", "config parse failed", "", false, false, callback);
                }
            } else {
                handleCallback(filePath, false, "", "config is blank", "", false, false, callback);
            }
        } catch (Exception e) {
            // This catch also receives makeWaterMark's RuntimeException, and it answers with a
            // string rather than the JSON object shape.
            if (callback != null) {
                callback.invoke("FAILED:" + e.getMessage());
            }
        }
    }

}
