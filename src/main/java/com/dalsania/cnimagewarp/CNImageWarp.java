/*
 * Declares three static native operations on Android bitmaps, each taking a destination and a
 * source bitmap and returning a boolean.
 */
package com.dalsania.cnimagewarp;

import android.graphics.Bitmap;

public class CNImageWarp {

    static {
        // Runs once when the class is initialized, so the library is loaded before any of the
        // native methods below can be reached.
        System.loadLibrary("cnocrenhance");
    }

    public native static boolean warpAffineInto(Bitmap destMap, Bitmap srcMap, float[] m);

    public native static boolean cropBitmap(Bitmap destMap, Bitmap srcMap, int left, int top, int right, int bottom);

    public native static boolean warpAndCrop(Bitmap destMap, Bitmap srcMap, float[] m, float[] dst_size_array, int left, int top);
}
