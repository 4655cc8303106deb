/*
 * Stand-in for Security Guard's AOP replacement of android.os.Environment: the calls go straight
 * to Android's.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.os;

import java.io.File;

public class Environment {

    public static final String DIRECTORY_DCIM = android.os.Environment.DIRECTORY_DCIM;
    public static final String DIRECTORY_PICTURES = android.os.Environment.DIRECTORY_PICTURES;

    public static File getExternalStorageDirectory() {
        return android.os.Environment.getExternalStorageDirectory();
    }

    public static File getExternalStoragePublicDirectory(String type) {
        return android.os.Environment.getExternalStoragePublicDirectory(type);
    }
}
