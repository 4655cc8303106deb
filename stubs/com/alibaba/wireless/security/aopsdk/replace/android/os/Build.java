/*
 * Stand-in for Security Guard's AOP replacement of android.os.Build: the call goes straight to
 * Android's.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.os;

import android.annotation.SuppressLint;

public class Build {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial() {
        return android.os.Build.getSerial();
    }
}
