/*
 * Returns the device manufacturer and model strings straight from android.os.Build.
 */
package com.milavan.sdk.humanactivities.utils;

public class PhoneUtils {
    //获取手机厂商
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;  //样例：HUAWEI
    }
    //获取手机型号
    public static String getPhoneModel() {
        return android.os.Build.MODEL;   //样例：HUAWEI MT7-TL00
    }
}
