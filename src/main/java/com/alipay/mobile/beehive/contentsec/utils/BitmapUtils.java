/*
 * Encodes an Android bitmap as JPEG bytes at quality 80. toByteArray checks the bitmap, lets
 * compressToStream write into an in-memory buffer, then copies the buffer out. A null or recycled
 * bitmap gives null, and exceptions are logged under the SecReportEvent tag instead of being
 * thrown.
 */
package com.alipay.mobile.beehive.contentsec.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    private static boolean compressToStream(Bitmap bitmap, OutputStream outputStream) {
        boolean success = false;

        try {
            if (isUsable(bitmap)) {
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            }
        } catch (Exception exception) {
            LogUtils.logException("SecReportEvent", exception);
        } finally {
            // Closes the passed stream in every case; closing a ByteArrayOutputStream has no
            // effect, so toByteArray can still read it afterwards.
            closeQuietly(outputStream);
        }

        return success;
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        byte[] data = null;
        if (isUsable(bitmap)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                // The boolean result is not checked, so whatever bytes were written are returned,
                // possibly an empty array.
                compressToStream(bitmap, output);
                data = output.toByteArray();
            } catch (Throwable e) {
                LogUtils.logException("SecReportEvent", e);
            } finally {
                closeQuietly(output);
            }
        }
        return data;
    }

    private static boolean isUsable(Bitmap bitmap) {
        boolean ok = bitmap != null && !bitmap.isRecycled();
        return ok;
    }

    private static void closeQuietly(OutputStream output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
