/*
 * Decides whether Bluetooth printing is on by looking up a carrier code in a fixed list; the
 * no-argument form reads the logged-in user's code from the SDK account service and logs it.
 */
package com.milavan.sdk.common;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;

import java.util.Arrays;

public class Config {
    public Config() {
    }

    /**
     * 启用蓝牙打印的CP！！请谨慎修改
     */
    public static final String[] BLUETOOTH_PRINT_ENABLE_CPS = new String[0];

    public static boolean bluetoothPrintEnable() {
        String cpCode = CourierSDK.instance().accountService().userInfo().getCpCode();
        boolean enable = bluetoothPrintEnable(cpCode);
        Log.v("bluetoothPrintEnable", cpCode);
        return enable;
    }

    /**
     * Exact, case-sensitive match against the list; a null code matches only if the list holds
     * null.
     */
    public static boolean bluetoothPrintEnable(String cpCode) {
        if(Arrays.asList(BLUETOOTH_PRINT_ENABLE_CPS).contains(cpCode)){
            return true;
        }
        return false;
    }

}
