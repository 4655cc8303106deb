package com.milavan.one.hybrid.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Base64 image helpers.
 */
public class Base64 {

    /** Decodes Base64 image data (without the "data:...;base64," prefix); null when it isn't one. */
    public static Bitmap stringtoBitmap(String string) {
        if (string == null) {
            return null;
        }
        try {
            byte[] bytes = android.util.Base64.decode(string, android.util.Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
