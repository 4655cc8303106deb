/*
 * Weex module that lets JS download and delete files. download passes the JSON params and the
 * instance context to FileDownloadHelper. It forwards progress with invokeAndKeepAlive, so the JS
 * callback can fire repeatedly, and ends with one plain invoke for success or error. deleteFiles
 * runs deleteSingleFile on each listed path and replies once with an overall result.
 */
package com.milavan.station.bridge.download;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.FileDownloadHelper;

/**
 * 文件下载模块
 */
public class FileDownloadWxModule extends WXSDKEngine.DestroyableModule {
    /**
     * uiThread = true makes Weex run this method on the main thread.
     */
    @JSMethod(uiThread = true)
    public void download(String params, final JSCallback jsCallback) {
        new FileDownloadHelper().downloadFromJson(mWXSDKInstance.getContext(), params, new ProgressCallback<JSONObject, String, JSONObject>() {
            @Override
            public void error(String errorMsg) {
                WXLogUtils.e("[FileDownloadWxModule] download error " + errorMsg);
                if (null != jsCallback) {
                    // An error reaches JS as an object with success false and the helper's
                    // message, while a success passes the helper's result object through
                    // unchanged.
                    JSONObject errorResult = new JSONObject();
                    errorResult.put("success", false);
                    errorResult.put("message", errorMsg);
                    jsCallback.invoke(errorResult);
                }
            }

            @Override
            public void progress(JSONObject progressInfo) {
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(progressInfo);
                }
            }

            @Override
            public void success(JSONObject fileDownResult) {
                if (null != jsCallback) {
                    jsCallback.invoke(fileDownResult);
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

    /**
     * 删除文件
     */
    @JSMethod(uiThread = true)
    public void deleteFiles(List<String> paths, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        // The do/while(false) runs once, so the empty-input case can break out before the shared
        // reply at the end.
        do {
            // A null or empty list gets a reply of success false, and no file is touched.
            if (null == paths || 0 >= paths.size()) {
                if (null != jsCallback) {
                    result.put("success", false);
                    result.put("message", "参数错误");
                    jsCallback.invoke(result);
                }
                break;
            }
            // deleteStatus holds one entry per path in input order, so JS can match each false to
            // its path. For example, paths [a, b] with b missing give [true, false] and success
            // false.
            List<Boolean> deleteStatus = new ArrayList<>();
            for (String path : paths) {
                deleteStatus.add(deleteSingleFile(path));
            }
            // deleteStatus is attached only when at least one path failed. A full success carries
            // just success and message.
            if (deleteStatus.contains(false)) {
                result.put("success", false);
                result.put("message", "未完全删除成功");
                result.put("deleteStatus", deleteStatus);
            } else {
                result.put("success", true);
                result.put("message", "删除成功");
            }
            if (jsCallback != null) {
                jsCallback.invoke(result);
            }
        } while (false);
    }

    /**
     * Returns true only when the path names an existing regular file and File.delete succeeds.
     * Directories and missing paths return false without a delete attempt.
     */
    public Boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }
}
