/*
 * Exposes ShareHelper's share and save features to web pages through the WindVane JS bridge.
 * execute dispatches on the action name and adapts the bridge callback to the Callback or
 * ProgressCallback that ShareHelper expects. It returns true for every recognised action and false
 * for any other. One ShareHelper instance serves every call to this plugin.
 */
package com.milavan.station.foundation.share;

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

import java.io.File;

public class TBSharedModule extends WVApiPlugin {

    /**
     * Reused for every call; its executor map is only read after construction.
     */
    final ShareHelper shareHelper = new ShareHelper();

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {

        // The error text passed on is ShareHelper's raw exception message, or its fixed message
        // for an empty type.
        if ("showSharedMenu".equals(action)) {

            Callback<Void, String> cb = new Callback<Void, String>() {

                @Override
                public void success(Void object) {
                    callback.success();
                }

                @Override
                public void error(String errorInfo) {
                    callback.error(errorInfo);
                }
            };
            // mContext is the context held by the bridge plugin. The two QR actions below cast it
            // to Activity, so they need an Activity context.
            shareHelper.showSharedMenu(mContext, params, cb);
            return true;
        } else if ("saveImage".equals(action)) {

            Callback<Void, String> cb = new Callback<Void, String>() {

                @Override
                public void success(Void object) {
                    callback.success();
                }

                @Override
                public void error(String object) {
                    callback.error(object);
                }
            };

            shareHelper.saveImage(mContext, params, cb);
            return true;
        } else if ("isSupportImageUrl".equals(action)) {

            // Always answers success, telling the page that image-URL sharing is available.
            callback.success();
            return true;
        } else if ("saveVideo".equals(action)) {

            ProgressCallback<JSONObject, String, JSONObject> cb = new ProgressCallback<JSONObject, String, JSONObject>() {
                @Override
                public void error(String result) {
                    callback.error(result);
                }

                // Each progress event is sent with ret set to HY_SUCCESS through
                // successAndKeepAlive, which keeps the JS callback open for the next event. The
                // final success then sends type and path as a WVResult.
                @Override
                public void progress(JSONObject json) {
                    json.put("ret", "HY_SUCCESS");
                    callback.successAndKeepAlive(json.toJSONString());
                }

                @Override
                public void success(JSONObject result) {
                    WVResult wvResult = new WVResult();
                    wvResult.addData("type", result.getString("type"));
                    wvResult.addData("path", result.getString("path"));
                    callback.success(wvResult);
                }
            };
            shareHelper.saveVideo(mContext, params, cb);
            return true;
        } else if ("saveMultiImage".equals(action)) {

            Callback<Void, String> cb = new Callback<Void, String>() {

                @Override
                public void success(Void object) {
                    callback.success();
                }

                @Override
                public void error(String errorInfo) {
                    callback.error(errorInfo);
                }
            };
            shareHelper.saveMultiImage(mContext, params, cb);
            return true;
        } else if ("saveQRCodeImage".equals(action)) {

            Callback<Void, String> cb = new Callback<Void, String>() {

                @Override
                public void success(Void object) {
                    callback.success();
                }

                @Override
                public void error(String errorInfo) {
                    callback.error(errorInfo);
                }
            };
            ShareHelper.saveQRCodeImage(mContext, params, cb);
            return true;
        } else if ("saveImageWithQRCode".equals(action)) {

            Callback<Void, String> cb = new Callback<Void, String>() {

                @Override
                public void success(Void object) {
                    callback.success();
                }

                @Override
                public void error(String errorInfo) {
                    callback.error(errorInfo);
                }
            };
            ShareHelper.saveImageWithQRCode(mContext, params, cb);
            return true;
        } else if ("saveLocalImage".equals(action)) {

            // Saves an existing image file as a JPEG copy in the gallery. Empty params, a missing
            // localFilePath, a path that does not exist or a file that does not decode as a bitmap
            // each end in callback.error() with no message.
            if (!TextUtils.isEmpty(params)) {

                JSONObject jsonObject = JSON.parseObject(params);

                String localFilePath = jsonObject.getString("localFilePath");

                // A null path becomes an empty path, so exists() returns false instead of the File
                // constructor throwing.
                File localImageFile = new File(localFilePath == null ? "" : localFilePath);

                if (localImageFile.exists()) {

                    Bitmap localBitmap = BitmapFactory.decodeFile(localFilePath);

                    if (localBitmap == null) {
                        if (callback != null) {
                            callback.error();
                        }
                        return true;
                    }

                    final String imageName = "H5_" + System.nanoTime();

                    // The gallery save gets a null callback, so callback.success reports that the
                    // file decoded and the save call returned.
                    MultiImageDownload.saveImageToGallery(mContext, localBitmap, imageName, ".jpg", "jpeg", null);

                    if (callback != null) {
                        callback.success();
                    }
                } else {
                    if (callback != null) {
                        callback.error();
                    }
                }
            } else if (callback != null) {
                callback.error();
            }
            return true;
        } else {
            // Returning false tells the caller this plugin did not handle the action.
            return false;
        }
    }
}
