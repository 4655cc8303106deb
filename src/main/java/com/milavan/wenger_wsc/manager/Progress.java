/*
 * Holds one process-wide progress value and listener, logging each progress step and error and
 * forwarding it to the listener; until setSmartConfigListener is called, events are only logged.
 */
package com.milavan.wenger_wsc.manager;

import com.milavan.wenger_base.log.WLog;

public class Progress {

    public static final String TAG = "WSC##";
    private static int progress = 0;
    private static OnSmartConfigListener onSmartConfigListener = null;

    /**
     * 设置WiFi配置事件监听
     * @param listener 配网事件监听
     */
    public static void setSmartConfigListener(OnSmartConfigListener listener){
        progress = 0;
        onSmartConfigListener = listener;
    }

    /**
     * 设置当前进度
     * @param message 进度描述
     */
    public static void progress(String message){
        // Counts up by one from the last value, so after progress(40, ...) this reports 41.
        progress++;
        WLog.i(TAG,"->" + progress + "<-: " + message);
        if(onSmartConfigListener != null){
            onSmartConfigListener.onProgress(progress, message);
        }
    }


    /**
     * 设置当前进度
     * @param progress 当前进度
     * @param message 进度描述
     */
    public static void progress(int progress, String message){
        // Replaces the value outright, and later one-argument calls count up from it.
        Progress.progress = progress;
        WLog.i(TAG,"->" + Progress.progress + "<-: " + message);
        if(onSmartConfigListener != null){
            onSmartConfigListener.onProgress(Progress.progress, message);
        }
    }

    /**
     * 错误事件
     * @param message 错误消息
     */
    public static void error(String message){
        WLog.e(TAG,"#ERROR#: " + message);
        if(onSmartConfigListener != null){
            onSmartConfigListener.onError(message);
        }
    }
}
