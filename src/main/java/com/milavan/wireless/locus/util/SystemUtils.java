package com.milavan.wireless.locus.util;

import android.os.Build;

/**
 * Facts about the device the library runs on.
 */
public class SystemUtils {

    /** The API level of the running system. */
    public static int getBuildSdk() {
        return Build.VERSION.SDK_INT;
    }
}
