/*
 * Serves WindVane H5 bridge calls for sharing and saving media by dispatching on the action name
 * inside execute. Most actions delegate to a ShareModule instance or its static methods and map
 * success and error onto the WVCallBackContext. Multi-image and image-with-QR-code saving first
 * pass through checkExternalStorage, which asks PermissionChecker for write access and proceeds
 * only in permissionGranted. saveLocalImage is handled inline by decoding a local file and writing
 * it to the gallery. Every known action returns true, and unknown actions return false.
 */
package com.milavan.station.bridge.share;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;

import java.io.File;

/**
 * 分享h5插件
 */

public class TBSharedModule extends WVApiPlugin {

    public static final String TAG = "TBSharedModule";

    /**
     * Used by the instance-based actions; the QR-code actions call ShareModule's static methods
     * instead.
     */
    final ShareModule shareHelper = new ShareModule();

    /**
     * Builds a single fatal BeanPermission for WRITE_EXTERNAL_STORAGE, with message as its fatal
     * description. PermissionChecker then reports the outcome to listener through
     * permissionGranted or permissionDenied.
     */
    private void checkExternalStorage(String message, PermissionListener listener) {
        // 检测内存读写权限
        BeanPermission writeBeanPermission = new BeanPermission();
        writeBeanPermission.isFatal = true;
        writeBeanPermission.fatalDesc = message;
        writeBeanPermission.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        writeBeanPermission.permissionExplain = "驿站掌柜需要使用\"读写设备上的照片及文件\"权限，用于读取/保存图片、文件等功能";
        BeanPermission[] permissions = new BeanPermission[1];
        permissions[0] = writeBeanPermission;
        PermissionChecker.check(mContext, permissions, listener);
    }

    @Override
    public boolean execute(String action, final String data, final WVCallBackContext callContext) {
        // Each handled branch returns true even when the work finishes later through callbacks;
        // reaching the end returns false for an action this plugin does not know.
        if ("showSharedMenu".equals(action)) {
            shareHelper.share(mContext, data, new Callback<Void, String>() {
                @Override
                public void error(String error) {
                    callContext.error(error);
                }

                @Override
                public void success(Void result) {
                    callContext.success();
                }
            });
            return true;
        } else if ("saveImage".equals(action)) {
            shareHelper.saveImageWithPermission(mContext, data, new Callback<Void, String>() {
                @Override
                public void error(String error) {
                    callContext.error(error);
                }

                @Override
                public void success(Void result) {
                    callContext.success();
                }
            });
            return true;
        } else if ("isSupportImageUrl".equals(action)) {
            // Reports success without looking at data.
            callContext.success();
            return true;
        } else if("saveVideo".equals(action)){
            shareHelper.downloadFile(mContext, data, new ProgressCallback<JSONObject, String, JSONObject>() {
                @Override
                public void error(String error) {
                    callContext.error(error);
                }

                @Override
                public void progress(JSONObject progress) {
                    // The progress object is changed in place, gaining "ret":"HY_SUCCESS", then
                    // sent as a JSON string. successAndKeepAlive keeps the context open for
                    // further reports.
                    progress.put("ret", "HY_SUCCESS");
                    callContext.successAndKeepAlive(progress.toJSONString());
                }

                @Override
                public void success(JSONObject result) {
                    // Only the "type" and "path" fields of the final result are copied into the
                    // WVResult; any other fields are dropped.
                    WVResult wvResult = new WVResult();
                    wvResult.addData("type", result.getString("type"));
                    wvResult.addData("path", result.getString("path"));
                    callContext.success(wvResult);
                }
            });
            return true;
        } else if("saveMultiImage".equals(action)){
            // The download starts only inside permissionGranted; a denial returns a fixed error
            // message and never reaches the helper.
            checkExternalStorage("当您上传、存储图片时，需要系统授权相册读写权限", new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    shareHelper.downloadMultiImages(mContext, data, new Callback<Void, String>() {
                        @Override
                        public void error(String error) {
                            callContext.error(error);
                        }

                        @Override
                        public void success(Void result) {
                            callContext.success();
                        }
                    });
                }

                @Override
                public void permissionDenied(String[] permissions, int[] grantResults, final boolean doNotAskAgain) {
                    callContext.error("保存图片到相册需要使用系统媒体文件读/写权限");
                }
            });
            return true;
        } else if ("saveQRCodeImage".equals(action)) {
            // Unlike the other image-saving branches, no storage permission check runs before this
            // static call.
            ShareModule.shareImageWithLogo(mContext, data, new Callback<Void, String>() {

                @Override
                public void error(String error) {
                    callContext.error(error);

                }

                @Override
                public void success(Void result) {
                    callContext.success();
                }
            });
            return true;
        } else if ("saveImageWithQRCode".equals(action)) {
            // Same permission gate as saveMultiImage; shareQrCodeWithImage runs only once access
            // is granted.
            checkExternalStorage("当您上传、存储图片时，需要系统授权相册读写权限", new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    ShareModule.shareQrCodeWithImage(mContext, data, new Callback<Void, String>() {
                        @Override
                        public void error(String error) {
                            callContext.error(error);
                        }

                        @Override
                        public void success(Void result) {
                            callContext.success();
                        }
                    });
                }

                @Override
                public void permissionDenied(String[] permissions, int[] grantResults, final boolean doNotAskAgain) {
                    callContext.error("保存图片到相册需要使用系统媒体文件读/写权限");
                }
            });
            return true;
        } else if ("saveLocalImage".equals(action)) {
            if (!TextUtils.isEmpty(data)) {
                // data must be a JSON object carrying "localFilePath", for example
                // {"localFilePath":"/sdcard/a.jpg"}.
                String path = JSON.parseObject(data).getString("localFilePath");
                // A null path becomes "" so the File constructor does not throw
                // NullPointerException; that empty path then fails exists() and gives an error.
                File file = new File(path == null ? "" : path);
                if (file.exists()) {
                    // decodeFile returns null when the file cannot be decoded as an image, which
                    // is reported as an error.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        if (callContext != null) {
                            callContext.error();
                        }
                        return true;
                    }
                    // nanoTime gives each save a distinct name such as H5_123456789, written with
                    // a ".jpg" suffix.
                    String fileName = "H5_" + System.nanoTime();
                    MultiImageDownloadTask.saveImageToGallery(mContext, bitmap, fileName, ".jpg", "jpeg", null);
                    // Success is reported as soon as saveImageToGallery returns.
                    if(callContext != null) {
                        callContext.success();
                    }
                    return true;
                }
                // Reached when the file does not exist.
                if(callContext != null) {
                    callContext.error();
                }
            } else if (callContext != null) {
                callContext.error();
            }
            return true;
        }
        return false;
    }
}
