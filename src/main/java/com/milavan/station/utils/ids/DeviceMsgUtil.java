/*
 * Reads device identity properties and switches on the IDS service through SystemIdsdUtil, using
 * keys defined in InputParamKeys. The getters return whatever SystemIdsdUtil.get yields, which is
 * an empty string when the property lookup fails.
 */
package com.milavan.station.utils.ids;

import android.content.Context;

import com.milavan.station.constants.InputParamKeys;

public class DeviceMsgUtil {

    /**
     * 获取产品设备名
     */
    public static String getRoProductDevice(Context context) {
        return SystemIdsdUtil.get(context, InputParamKeys.RO_PRODUCT_DEVICE);
    }

    /**
     * 获取手机型号
     */
    public static String getRoProductName(Context context) {
        return SystemIdsdUtil.get(context, InputParamKeys.RO_PRODUCT_NAME);
    }

    /**
     * 获取系统ROM版本
     */
    public static String getSystemRomVersion(Context context) {
        return SystemIdsdUtil.get(context, InputParamKeys.SYSTEM_ROM_VERSION);
    }

   /**
     * 开启ids服务
     */
    public static void openIdsService() {
        SystemIdsdUtil.setProp(InputParamKeys.IDS_SERVICE_ENABLE, "true");
    }

    /**
     * Runs SystemIdsdUtil.execCommand with no command arguments and ignores the text it returns.
     */
    public static void closeUpgradeSysOperService(){
        SystemIdsdUtil.execCommand();
    }
}
