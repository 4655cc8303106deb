/*
 * Converts images for the scan flow and keeps no state. It turns NV21 frames a quarter clockwise,
 * builds grey chroma, joins byte arrays, and encodes NV21 as JPEG and JPEG as base64. It can also
 * find a picked picture's file path and read that picture into an NV21 frame. NV21 here is a
 * width*height Y plane followed by interleaved V,U byte pairs at half width and half height.
 */
package com.milavan.station.ocr.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.milavan.station.ocr.model.NV21Frame;

import java.io.ByteArrayOutputStream;

import app.util.YuvFrame;

/**
 * Image conversions of the scan flow: NV21 frames to JPEG and back from picture files, quarter
 * turns of frames, and JPEG to base64.
 */
public class ImageUtil {

    /** Turns an NV21 frame a quarter clockwise; width and height swap. */
    public static NV21Frame YUV420spRotate90Clockwise(NV21Frame frame) {
        // Returns the same object it was given, not a copy, when there is nothing to turn.
        if (frame == null || frame.data == null) {
            return frame;
        }
        int width = frame.width;
        int height = frame.height;
        byte[] src = frame.data;
        byte[] dst = new byte[src.length];
        // YuvFrame turns the Y plane; the loop below writes the chroma from offset width*height
        // onward.
        byte[] y = YuvFrame.rotate90(src, width, height);
        System.arraycopy(y, 0, dst, 0, y.length);
        // Interleaved VU pairs, at half resolution, turned the same way.
        int offset = width * height;
        int i = offset;
        // Each chroma column pair becomes an output row, read from the bottom row up; e.g. at 4x4
        // it copies rows 1 then 0 of column 0, then of column 2.
        for (int x = 0; x < width; x += 2) {
            for (int row = height / 2 - 1; row >= 0; row--) {
                int index = offset + row * width + x;
                if (index + 1 < src.length && i + 1 < dst.length) {
                    dst[i++] = src[index];
                    dst[i++] = src[index + 1];
                }
            }
        }
        // Height and width are passed swapped, rotation is kept, and rotationCount grows by one
        // quarter turn.
        NV21Frame rotated = new NV21Frame(frame.camera, frame.parameters, dst, height, width,
                frame.rotation, frame.rotationCount + 1);
        // jpegData and the file path are carried over as they are; they are not turned.
        rotated.jpegData = frame.jpegData;
        rotated.setOriginalFilePath(frame.getOriginalFilePath());
        return rotated;
    }

    /** The chroma half of a grey NV21 image of the given size. */
    public static byte[] completionUVData(int width, int height) {
        // The chroma half of NV21 is width*height/2 bytes, e.g. 153600 for 640x480, and 128 means
        // zero colour, so any Y plane shows grey.
        byte[] uv = new byte[width * height / 2];
        java.util.Arrays.fill(uv, (byte) 128);
        return uv;
    }

    public static byte[] mergeArrays(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    public static byte[] yuv2jpeg(byte[] nv21, int width, int height) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        return out.toByteArray();
    }

    public static String jpeg2base64(byte[] jpeg) {
        if (jpeg == null) {
            return null;
        }
        // NO_WRAP keeps the base64 text on one line, with no line breaks.
        return Base64.encodeToString(jpeg, Base64.NO_WRAP);
    }

    /** File path of a picked picture; null when the uri names none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds its path; any other uri is looked up through the DATA column of
        // the content resolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; a missing column throws, and the catch then returns
                // null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** Reads a picture file into an NV21 frame, turned clockwise by the given degrees. */
    public static NV21Frame convertPathToNV21(String path, int rotateDegrees) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // Any multiple of 360, including 0 and -360, skips the turn.
        if (rotateDegrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the source itself, so the source is recycled only when a new
            // bitmap was made.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        // NV21 needs even sides.
        int width = bitmap.getWidth() & ~1;
        // An odd side loses its last column or row, e.g. 101x75 becomes 100x74.
        int height = bitmap.getHeight() & ~1;
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        bitmap.recycle();
        // The Y plane plus half as much chroma: 100x74 gives 7400 + 3700 = 11100 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // This is integer BT.601 studio-range luma; white gives (220*255+128)>>8 = 219,
                // plus 16 = 235.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                nv21[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                // Chroma comes from the top-left pixel of each 2x2 block, not an average, and is
                // written V before U, as NV21 orders it.
                if (j % 2 == 0 && i % 2 == 0) {
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        // Integer division counts whole quarter turns: 90 gives 1, 270 gives 3 and 45 gives 0.
        NV21Frame frame = new NV21Frame(nv21, width, height, rotateDegrees, rotateDegrees / 90);
        frame.setOriginalFilePath(path);
        return frame;
    }
}
