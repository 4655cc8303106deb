/*
 * Gathers device and ROM facts, mostly by forwarding to the DeviceUtil singleton and partly from
 * android.os.Build. Methods without a Context parameter use the application context captured at
 * construction. Methods that take a Context use the caller's context, not the field. getRomType
 * asks for the custom code first and takes the ROM version code only when that is empty.
 */
package com.milavan.cabinet.iot.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.wireless.cndevice.content.DeviceUtil;
import com.milavan.wireless.cndevice.content.dto.CpuInfoDTO;

/**
 * The device facts the IoT registration reports, read for one context through the device
 * module's {@link DeviceUtil}.
 */
public class IotCommonDeviceUtils {
    /**
     * Application context, so a kept instance does not hold on to an Activity; the methods that
     * take no Context use it.
     */
    private final Context context;

    public IotCommonDeviceUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static String getModel() {
        // A null or empty MODEL is reported as "".
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
    }

    public String getDeviceName(Context context) {
        return DeviceUtil.getInstance().getDeviceName(context);
    }

    public String getManufacturer() {
        return TextUtils.isEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER;
    }

    public CpuInfoDTO getCpuInfo() {
        return DeviceUtil.getInstance().getCpuInfo();
    }

    public String getDisplayInfo() {
        return DeviceUtil.getInstance().getDisplayInfo(context);
    }

    public String getUtdid() {
        return DeviceUtil.getInstance().getUtdid(context);
    }

    public String getRomBaseBand(Context context) {
        return DeviceUtil.getInstance().getRomBaseBand(context);
    }

    /** The ROM's own build code; the build display id when it has none. */
    public String getRomType(Context context) {
        // An empty or null custom code selects the fallback.
        String code = DeviceUtil.getInstance().getCustomCode(context);
        return TextUtils.isEmpty(code) ? DeviceUtil.getInstance().getRomVersionCode(context) : code;
    }

    public String getRomVersionCode(Context context) {
        return DeviceUtil.getInstance().getRomVersionCode(context);
    }

    public String getSimMacAddress(Context context) {
        return DeviceUtil.getInstance().getSimMacAddress(context);
    }

    public String getWifiMacAddress(Context context) {
        return DeviceUtil.getInstance().getWifiMacAddress(context);
    }

    public String getSDKVersionName() {
        return DeviceUtil.getInstance().getReleaseVersion();
    }

    public String getRoProductDevice(Context context) {
        return DeviceUtil.getInstance().getRoProductDevice(context);
    }

    public String getRoProductName(Context context) {
        return DeviceUtil.getInstance().getRoProductName(context);
    }

    public String getVerName() {
        // A static DeviceUtil call made with the stored application context.
        return DeviceUtil.getAppVersonName(context);
    }
}
