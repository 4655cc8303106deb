/*
 * Reads the network operator name from TelephonyManager; a null context, a missing service or a
 * null name all give "", so callers can report the value without null checks.
 */
package com.milavan.cabinet.iot.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The mobile network operator of the SIM, "" without one.
 */
public class TelephoneUtils {

    public static String getNetworkOperator(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String name = tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
