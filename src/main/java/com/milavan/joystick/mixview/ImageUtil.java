/*
 * Turns JPEG bytes from the camera into upright JPEG bytes by reading the EXIF orientation and
 * rotating the decoded bitmap to match. Below Android N, or when reading throws IOException, the
 * input bytes are returned unchanged.
 */
package com.milavan.joystick.mixview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.util.ExifReader;
import app.util.RuntimeProbe;

public class ImageUtil
{

    /**
     * Maps the EXIF orientation to clockwise degrees. Only the three pure rotations are
     * recognised, so a flip, an undefined tag or a missing tag gives 0.
     */
    private static int getRotationDegree(ExifInterface exif)
    {
        int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);

        int rotationDegree = 0;
        switch (rotation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationDegree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationDegree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationDegree = 270;
                break;
            default:
                break;
        }
        return rotationDegree;
    }

    /**
     * Null in gives null out. When the rotation path runs, the result is always re-encoded at JPEG
     * quality 100, because a zero EXIF reading is turned into 90.
     */
    public static byte[] rotateImageIfNeed(byte[] data)
    {
        if (data == null)
        {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            return data;
        }
        try
        {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            RuntimeProbe.warmUp();
            ExifInterface exifInfo = ExifReader.read(inputStream);
            int rotateDegrees = getRotationDegree(exifInfo);
            // 没有旋转信息时默认旋转 90 度
            if (rotateDegrees == 0)
            {
                rotateDegrees = 90;
            }
            if (rotateDegrees == 0)
            {
                return data;
            }
            // 获取图片对应的bitmap
            Bitmap originBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            int bitmapWidth = originBitmap.getWidth();
            int bitmapHeight = originBitmap.getHeight();
            // 对图片进行旋转
            Matrix matrix = new Matrix();
            // Rotating about the origin is fine here because createBitmap with a matrix shifts the
            // result to fit. For 90 or 270 degrees the width and height swap, so 1920x1080 becomes
            // 1080x1920.
            matrix.postRotate(rotateDegrees);
            Bitmap rotateBitmap = Bitmap.createBitmap(originBitmap, 0, 0, bitmapWidth, bitmapHeight,
                    matrix, true);
            ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, streamOut);
            return streamOut.toByteArray();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return data;
    }
}
