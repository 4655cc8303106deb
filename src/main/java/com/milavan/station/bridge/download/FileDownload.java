/*
 * Handles the WindVane "download" action by starting a FileDownloadHelper download from the JSON
 * params and relaying the helper's callbacks to the page. Progress reports go out through
 * successAndKeepAlive, so the same callback can fire again for later reports. Errors pass the
 * helper's message through as is. Completion builds a WVResult from four fields of the helper's
 * result plus a fixed status.
 */
package com.milavan.station.bridge.download;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;

import app.util.FileDownloadHelper;

/**
 * 文件下载模块
 */
public class FileDownload extends WVApiPlugin {
    public static final String TAG = "FileDownload";

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        boolean sync = false;
        // Any other action skips the download and reports false, meaning unhandled.
        if ("download".equals(action)) {
            new FileDownloadHelper().downloadFromJson(mContext, params, new ProgressCallback<JSONObject, String, JSONObject>() {
                @Override
                public void error(String errorMsg) {
                    if (null != callback) {
                        callback.error(errorMsg);
                    }
                }

                @Override
                public void progress(JSONObject progressInfo) {
                    // Each progress object is tagged with ret HY_SUCCESS before it is serialized,
                    // so the page receives progress as a success payload.
                    progressInfo.put("ret", "HY_SUCCESS");
                    if (null != callback) {
                        callback.successAndKeepAlive(progressInfo.toJSONString());
                    }
                }

                @Override
                public void success(JSONObject fileInfo) {
                    WVResult result = new WVResult();
                    result.addData("status", "complete");
                    // Fields missing from fileInfo come back from getString as null, so the page
                    // gets them as null.
                    result.addData("fileName", fileInfo.getString("fileName"));
                    result.addData("fileUrl", fileInfo.getString("fileUrl"));
                    result.addData("localPath", fileInfo.getString("localPath"));
                    result.addData("fileMd5", fileInfo.getString("fileMd5"));
                    if (null != callback) {
                        callback.success(result);
                    }
                }
            });
            // true is returned as soon as the download has been started, not when it ends; the
            // outcome arrives later through the callback.
            sync = true;
        }
        return sync;
    }
}
