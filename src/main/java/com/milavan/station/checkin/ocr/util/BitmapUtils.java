package com.milavan.station.checkin.ocr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers of the OCR flow: freeing frames and turning scanner images by a quarter turn.
 */
public class BitmapUtils {

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static Bitmap rotate90Clockwise(Bitmap bitmap) {
        return rotate(bitmap, 90);
    }

    public static Bitmap rotate90CounterClockwise(Bitmap bitmap) {
        return rotate(bitmap, -90);
    }

    /** Turns a JPEG a quarter clockwise; answers the input when it can't be decoded. */
    public static byte[] rotate90Clockwise(byte[] jpeg) {
        if (jpeg == null) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (source == null) {
            return jpeg;
        }
        Bitmap rotated = rotate(source, 90);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        recycle(source);
        recycle(rotated);
        return out.toByteArray();
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
