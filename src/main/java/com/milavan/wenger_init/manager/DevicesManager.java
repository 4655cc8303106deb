/*
 * Caches the result of device registration in the app's DataKeeper, and builds the device id sent
 * to the server. Each entry is keyed as prefix + productCode + "_" + deviceId. A device counts as
 * registered only when both its stored id and its secret are non-empty. Clearing the secret alone
 * therefore makes deviceIsRegistered return false.
 */
package com.milavan.wenger_init.manager;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StorageUtil;
import com.milavan.wenger_base.utils.StringUtil;

import app.util.DataKeeper;

public class DevicesManager {

    public static final String TAG = "DevicesManager";

    public static final String DEVICE_ID_KEY = "DEVICE_ID_";
    public static final String DEVICE_SECRET_KEY = "DEVICE_SECRET_";

    public static void clearRegisterDeviceSecret(String productCode, String deviceId) {
        StorageUtil.getInstance().getDataKeeper().put(DEVICE_SECRET_KEY + productCode + "_" + deviceId, null);
    }

    public static boolean deviceIsRegistered(String productCode, String deviceId) {
        String deviceIdCache = getDeviceRegisterDeviceId(productCode, deviceId);
        String deviceSecret = getDeviceRegisterDeviceSecret(productCode, deviceId);
        return !StringUtil.isNull(deviceIdCache) && !StringUtil.isNull(deviceSecret);
    }

    /**
     * Removes colons and, when fewer than 24 characters remain, hands the value to addZeroForNum
     * with 24; e.g. "AA:BB:CC" becomes "AABBCC" before padding, then productKey is prefixed. Empty
     * input returns null.
     */
    public static String genDeviceId(String productKey, String tempDeviceId) {
        if (StringUtil.isNull(tempDeviceId)) {
            WLog.e(TAG, "deviceId is NULL!!!");
            return null;

        }
        if (tempDeviceId.contains(":")) {
            tempDeviceId = tempDeviceId.replace(":", "");
        }

        if (tempDeviceId.length() < 24) {
            tempDeviceId = StringUtil.addZeroForNum(tempDeviceId, 24);
        }

        return productKey + tempDeviceId;
    }

    public static String getDeviceRegisterDeviceId(String productCode, String deviceId) {
        // A missing entry yields "", which deviceIsRegistered reads as not set.
        return StorageUtil.getInstance().getDataKeeper().get(DEVICE_ID_KEY + productCode + "_" + deviceId, "");
    }

    public static String getDeviceRegisterDeviceSecret(String productCode, String deviceId) {
        return StorageUtil.getInstance().getDataKeeper().get(DEVICE_SECRET_KEY + productCode + "_" + deviceId, "");
    }

    /**
     * Keyed by the caller's own deviceId (such as a MAC), so later lookups with that same value
     * find the server-issued id and secret.
     */
    public static void saveDeviceRegisterInfo(String productCode, String deviceId, String deviceIdRegistered, String deviceSecret) {
        DataKeeper dataKeeper = StorageUtil.getInstance().getDataKeeper();
        dataKeeper.put(DEVICE_ID_KEY + productCode + "_" + deviceId, deviceIdRegistered);
        dataKeeper.put(DEVICE_SECRET_KEY + productCode + "_" + deviceId, deviceSecret);
    }
}
