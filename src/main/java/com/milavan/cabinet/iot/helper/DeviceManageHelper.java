/*
 * Keeps one shared record of whether this device is activated, backed by a small JSON file named
 * app_activation in the cabinet config directory. readActivation loads that file and keeps its
 * deviceId only when it equals the id DeviceUtils reports now, while writeActivation stores the
 * current id and caches it. activateDevice runs the read, an optional delete, then the write.
 * isActivated only reflects the last read or write, so readDeviceInfo or activateDevice must run
 * before it.
 */
package com.milavan.cabinet.iot.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.iot.common.utils.DeviceUtils;
import com.milavan.cabinet.iot.common.utils.FileUtils;
import com.milavan.cabinet.iot.config.FileExternalStorage;

import java.util.HashMap;
import java.util.Map;

public class DeviceManageHelper {

    private static DeviceManageHelper INSTANCE;
    private Context mContext;
    private static final String APP_ACTIVATION_FILENAME = "app_activation";
    private String deviceId;

    private DeviceManageHelper() {
    }

    private void deactivation() {
        FileUtils.deleteFile(FileExternalStorage.getCabinetConfigDirectory().getAbsolutePath() + "/" + APP_ACTIVATION_FILENAME);
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static DeviceManageHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DeviceManageHelper();
        }
        return INSTANCE;
    }

    private void readActivation() {
        try {
            String json = FileUtils.readFromFile(FileExternalStorage.getCabinetConfigDirectory().getAbsolutePath() + "/" + APP_ACTIVATION_FILENAME);
            // An empty read, or text that fails to parse, returns early and leaves any earlier
            // cached deviceId untouched.
            if (json.isEmpty()) {
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            // A missing deviceId key yields null, which the comparison below rejects, so the cache
            // is cleared.
            String savedDeviceId = (String) jsonObject.get("deviceId");
            String currentDeviceId = DeviceUtils.getDeviceId();
            // For example, saved "A" with current "A" caches "A"; saved "A" with current "B"
            // caches null.
            if (currentDeviceId.equals(savedDeviceId)) {
                deviceId = savedDeviceId;
            } else {
                //保存的设备ID与当前设备ID不一致，置空
                deviceId = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void writeActivation() {
        try {
            Map map = new HashMap<String, String>();
            String deviceId = DeviceUtils.getDeviceId();
            map.put("deviceId", deviceId);
            String json = JSON.toJSONString(map);
            FileUtils.writeToFile(FileExternalStorage.getCabinetConfigDirectory().getAbsolutePath() + "/" + APP_ACTIVATION_FILENAME, json);
            // Cached only after the write call returns, so an exception leaves the previous value
            // in place.
            this.deviceId = deviceId;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void activateDevice() {
        readActivation();
        // The file is deleted only when a cached id exists and differs from the current id
        // ignoring case; writeActivation then recreates it in either case.
        if (!TextUtils.isEmpty(deviceId) && !deviceId.equalsIgnoreCase(DeviceUtils.getDeviceId())) {
            deactivation();
        }
        writeActivation();
    }

    /**
     * False until a read or write has cached a non-empty id.
     */
    public boolean isActivated() {
        return !TextUtils.isEmpty(deviceId);
    }

    public void readDeviceInfo() {
        readActivation();
    }
}
