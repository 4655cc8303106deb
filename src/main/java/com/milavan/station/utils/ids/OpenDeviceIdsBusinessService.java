/*
 * Enables the IDS service on supported devices and keeps a store service running on ROMs whose
 * version string contains "CNROM". Two independent checks run in order: first the property switch,
 * then the store-service start.
 */
package com.milavan.station.utils.ids;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.station.utils.RomUpdateCheckHelper;

public class OpenDeviceIdsBusinessService {
    private static final String TAG = OpenDeviceIdsBusinessService.class.getSimpleName();

    public static void openDeviceIDSService(Context context) {
        String ro_product_name = DeviceMsgUtil.getRoProductName(context);
        // All three conditions must hold: the product name, not the device name, must appear in
        // DeviceTypeEnum, the ROM version must contain "CNROM", and the SDK must be KitKat or
        // later.
        if (!TextUtils.isEmpty(DeviceTypeEnum.getFunctionName(ro_product_name))
                && DeviceMsgUtil.getSystemRomVersion(context).contains("CNROM")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DeviceMsgUtil.openIdsService();
        }

        // Failures starting the store service are printed and swallowed so they never reach the
        // caller; the IDS step above has no such guard.
        try {
            if (DeviceMsgUtil.getSystemRomVersion(context).contains("CNROM")) {
                if (!RomUpdateCheckHelper.isCnStoreServiceRunning(context)) {
                    RomUpdateCheckHelper.startCnStoreService(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
