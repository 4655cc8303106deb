/*
 * MUS version of the Weex download module, with the same download relay and the same delete reply
 * shapes. The context comes from the instance's UI context. deleteFiles takes a JSONArray, so each
 * element is checked for type before deletion. download forwards progress with invokeAndKeepAlive
 * and ends with a single invoke for success or error.
 */
package com.milavan.station.bridge.download;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.weex.utils.WXLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.FileDownloadHelper;

/**
 * 文件下载模块
 */
public class MUSFileDownloadModule extends MUSModule {
    public static String TAG = "FileDownload";

    public MUSFileDownloadModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void download(String params, final MUSCallback jsCallback) {
        // The UI context of the MUS instance is the context handed to the download helper.
        new FileDownloadHelper().downloadFromJson(getInstance().getUIContext(), params, new ProgressCallback<JSONObject, String, JSONObject>() {
            @Override
            public void error(String errorMsg) {
                WXLogUtils.e("[FileDownloadWxModule] download error " + errorMsg);
                if (null != jsCallback) {
                    // An error reaches JS as success false plus the helper's message. Progress and
                    // success objects are passed through unchanged.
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

    /**
     * 删除文件
     */
    @MUSMethod
    public void deleteFiles(JSONArray paths, MUSCallback jsCallback) {
        JSONObject result = new JSONObject();
        // The do/while(false) runs once, so the empty-array case can break out before the shared
        // reply.
        do {
            // A null or empty array gets a reply of success false, and nothing is deleted.
            if (null == paths || 0 >= paths.size()) {
                if (null != jsCallback) {
                    result.put("success", false);
                    result.put("message", "参数错误");
                    jsCallback.invoke(result);
                }
                break;
            }
            // deleteStatus keeps one entry per array element in order. For example, ["/a.txt", 5]
            // where /a.txt exists gives [true, false] and success false.
            List<Boolean> deleteStatus = new ArrayList<>();
            for (Object pathObj : paths) {
                // Non-string elements such as numbers or nested objects are recorded as false
                // without touching the file system.
                if (pathObj instanceof String) {
                    deleteStatus.add(deleteSingleFile((String) pathObj));
                } else {
                    deleteStatus.add(false);
                }
            }
            // deleteStatus is returned only when at least one element failed. A full success
            // carries just success and message.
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
     * Returns true only for an existing regular file that File.delete actually removes.
     * Directories and missing paths give false.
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
