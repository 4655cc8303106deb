/*
 * Gets the part list for a cabinet, a GPY box or an NVR camera from PartsInfoHelper and hands it
 * to HandleCollector under a device id. Each method returns true only when it hands over a
 * non-empty list. A lookup that throws or finds nothing returns false. The NVR variant can first
 * resolve the device id from a product key and device name.
 */
package com.milavan.wenger_core.reporter;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_core.parts.PartsInfoHelper;
import com.milavan.wenger_entities.model.cabinet.SubCabinetInfo;
import com.milavan.wenger_entities.model.common.Part;
import com.milavan.wenger_init.manager.DevicesManager;

import java.util.List;

public class PartsReporter {
    public static final String TAG = "PartsReporter";

    /**
     * 上报子柜、模组部件信息
     *
     * @param deviceId  设备ID
     * @param cabinetId 子柜ID
     * @param groupList 所有子柜信息
     */
    public static boolean reportCabinetParts(String deviceId, String cabinetId, List<SubCabinetInfo> groupList) {
        List<Part> parts = null;
        try {
            // If the lookup throws, parts stays null, and the check below turns that into a false
            // result.
            parts = PartsInfoHelper.getCabinetsParts(cabinetId, groupList);
        } catch (Exception e) {
            WLog.e(TAG, "reportCabinetParts parts is NULL!!!");
        }
        // An empty list is handled like a failed lookup: nothing is reported and false is
        // returned.
        if (parts != null && !parts.isEmpty()) {
            WLog.d(TAG, "parts: " + JSON.toJSONString(parts));
            HandleCollector.getInstance().addParts(deviceId, parts);
            return true;
        }
        return false;
    }

    /**
     * 上报GPY告警部件信息
     *
     * @param deviceId 设备ID
     * @param gpyBoxId GPY ID
     */
    public static boolean reportGPYParts(String deviceId, String gpyBoxId) {
        List<Part> parts = null;
        try {
            parts = PartsInfoHelper.getGPYParts(gpyBoxId);
        } catch (Exception e) {
            WLog.e(TAG, "reportCabinetParts parts is NULL!!!");
        }
        if (parts != null && !parts.isEmpty()) {
            // The parts are logged as JSON before being queued for the device.
            WLog.d(TAG, "parts: " + JSON.toJSONString(parts));
            HandleCollector.getInstance().addParts(deviceId, parts);
            return true;
        }
        return false;
    }

    /**
     * 上报NVR告警部件信息
     *
     * @param productKey 产品类型
     * @param deviceName 摄像头唯一ID
     * @param partId     摄像头在设备上的部位
     */
    public static boolean reportNVRParts(String productKey, String deviceName, String partId) {
        try {
            String deviceId = DevicesManager.getDeviceRegisterDeviceId(productKey, deviceName);
            // Whatever id DevicesManager returns is passed on unchanged; an exception from either
            // step is logged and gives false.
            return reportNVRParts(deviceId, partId);
        } catch (Exception e) {
            WLog.e(TAG, "reportNVRParts error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 上报NVR告警部件信息
     *
     * @param deviceId 设备ID
     * @param partId   摄像头在设备上的部位
     */
    public static boolean reportNVRParts(String deviceId, String partId) {
        List<Part> parts = null;
        try {
            parts = PartsInfoHelper.getNVRParts(partId);
        } catch (Exception e) {
            WLog.e(TAG, "reportNVRParts parts is NULL!!!");
        }
        if (parts != null && !parts.isEmpty()) {
            WLog.d(TAG, "parts: " + JSON.toJSONString(parts));
            HandleCollector.getInstance().addParts(deviceId, parts);
            return true;
        }
        return false;
    }
}
