/*
 * WindVane plugin that serves the "download" action by handing its JSON params to FileDownloader
 * and turning the downloader's callbacks into bridge replies: progress updates keep the JS
 * callback alive for repeated calls, the final result carries file name, URL, local path and MD5,
 * and errors pass the message through. Any other action returns false, so the plugin reports it as
 * not handled.
 */
package com.milavan.station.foundation.download;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;

public class FileDownload extends WVApiPlugin {
    public static final String TAG = "FileDownload";

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        if ("download".equals(action)) {
            new FileDownloader().download(mContext, params, new ProgressCallback<JSONObject, String, JSONObject>() {
                @Override
                public void error(String msg) {
                    if (callback != null) {
                        callback.error(msg);
                    }
                }

                @Override
                public void progress(JSONObject progress) {
                    // The progress object is the one FileDownloader keeps updating, so ret is
                    // added to it on each tick before it is serialized.
                    progress.put("ret", "HY_SUCCESS");
                    if (callback != null) {
                        callback.successAndKeepAlive(progress.toJSONString());
                    }
                }

                @Override
                public void success(JSONObject result) {
                    WVResult errResult = new WVResult();
                    errResult.addData("status", "complete");
                    errResult.addData("fileName", result.getString("fileName"));
                    errResult.addData("fileUrl", result.getString("fileUrl"));
                    errResult.addData("localPath", result.getString("localPath"));
                    errResult.addData("fileMd5", result.getString("fileMd5"));
                    if (callback != null) {
                        callback.success(errResult);
                    }
                }
            });
            return true;
        }
        return false;
    }
}
