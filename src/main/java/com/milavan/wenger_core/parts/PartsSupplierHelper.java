/*
 * Maps a part type to a supplier or provider name lookup. Four types each map to an app ID passed
 * to readPartSupplier, monitor cameras go to their own reader, and any other type yields null.
 */
package com.milavan.wenger_core.parts;

import android.text.TextUtils;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;

/**
 * Description: 获取机器部件的供应商和提供商信息。
 * <p>
 * 支持的部件类型包括扫描仪、屏幕、监控板、格口锁控板和监控摄像头。
 */

public class PartsSupplierHelper {
    public final static String TAG = "PartsSupplierHelper";

    /**
     * 根据部件类型和来源类型，获取部件的厂商信息
     *
     * @param partCode   部件类型
     * @param isSupplier 是否获取供应商信息，true表示获取供应商，false表示获取提供商
     * @return 返回部件的供应商或提供商名称，如果无对应信息，则返回null
     */
    public static String getPartSupplier(String partCode, boolean isSupplier) {
        // 根据部件类型，选择对应的应用ID进行查询
        switch (partCode) {
            case "scanner":
                // partCode must not be null, since a switch on a null String throws
                // NullPointerException; isSupplier is passed through unchanged.
                return readPartSupplier("scanApp", isSupplier);
            case "screen":
                return readPartSupplier("touchPadApp", isSupplier);
            case "monitor_board":
                return readPartSupplier("monitorPadApp", isSupplier);
            case "grid_lock_controller":
                return readPartSupplier("lockerPadApp", isSupplier);
            case "monitor_camera":
                // Monitor cameras skip the app-ID route and use readMonitorCameraSupplier, which
                // logs its result before returning it.
                return readMonitorCameraSupplier(isSupplier);
            default:
                // 当遇到不支持的部件类型时，返回null
                return null;
        }
    }

    /**
     * 读取监控摄像头的供应商信息
     *
     * @param isSupplier 是否获取供应商信息
     * @return 监控摄像头的供应商信息，目前总是null
     */
    private static String readMonitorCameraSupplier(boolean isSupplier) {
        String result = null;
        WLog.d(TAG, "readMonitorCameraSupplier result: " + result);
        return result;
    }

    /**
     * 通过应用ID读取部件的厂商信息
     *
     * @param appId      应用ID，用于标识特定的设备
     * @param isSupplier 是否获取供应商信息
     * @return 返回部件的供应商或提供商名称，如果无对应信息，则返回null
     */
    private static String readPartSupplier(String appId, boolean isSupplier) {
        StringUtil.isNull(appId);

        String result = null;
        // 防null处理
        if (!TextUtils.isEmpty(result)) {
            // replaceBlank is applied only to a non-empty result, so a null result passes through
            // unchanged.
            result = StringUtil.replaceBlank(result);
        }
        WLog.d(TAG, "readPartSupplier appId: " + appId + " isSupplier: " + isSupplier + " result: " + result);

        return result;
    }
}
