/*
 * Holds an enum naming halves of an image and a shared image directory path that is built once
 * when the class loads.
 */
package com.milavan.wireless.uikit.utils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;

import java.io.File;

public class BitmapUtils {
    public static enum HalfType {
        LEFT, RIGHT, TOP, BOTTOM, ALL
    }

    /**
     * The path ends with a separator, so a file name can be appended to it directly.
     */
    public static String imageDirectory = Environment.getExternalStorageDirectory() +
            File.separator + "milavan" + File.separator + "images" + File.separator;
}
