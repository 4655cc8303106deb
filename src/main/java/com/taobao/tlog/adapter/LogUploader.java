/*
 * Uploads the log files of one module when the logging library is present, and does nothing
 * otherwise. The presence check runs once, in the static initializer, by loading a class by name;
 * uploadLog then configures the shared uploader instance and starts it.
 */
package com.taobao.tlog.adapter;

import android.content.Context;

import com.taobao.tao.log.LogConstants;
import com.taobao.tao.log.LogUtils;
import com.taobao.tao.log.collect.LogFileUploadManager;

import java.util.HashMap;
import java.util.Map;

public class LogUploader {

    private static boolean enabled = false;

    static {
        try {
            Class.forName("com.taobao.tao.log.a");
            enabled = true;
        } catch (ClassNotFoundException e) {
            enabled = false;
        }
    }

    public static void uploadLog(Context context, Map<String, Object> extData) {
      uploadLog(context, extData, null);
    }
    
    public static void uploadLog(Context context, Map<String, Object> extData, String module) {
        if (enabled) {
            LogFileUploadManager uploader = LogFileUploadManager.getInstance(context);
            // A null module, including every call through the two-argument overload, falls back to
            // LogConstants.DEFAULT_MODULE.
            if (module == null) {
                uploader.setFiles(LogUtils.getLogFiles(LogConstants.DEFAULT_MODULE, 1, null));
            } else {
                uploader.setFiles(LogUtils.getLogFiles(module, 1, null));
            }
            uploader.setType("client");
            uploader.setExtData(extData);
            // The ids are fixed "-1" placeholders and the service id is a fixed string.
            Map<String, String> customParams = new HashMap<String, String>();
            customParams.put("userId", "-1");
            customParams.put("serviceId", "motu-remote");
            customParams.put("serialNumber", "-1");
            customParams.put("taskId", "-1");
            uploader.setCustomParams(customParams);
            uploader.startUpload();
        }
    }

}
