/*
 * Shrinks a photo so its width is at most 612 and its height at most 816 pixels, rotates it by a
 * given angle and saves it as a JPEG in the app cache, returning the file path. compressImage
 * first reads only the image bounds and computes the target size. It then asks
 * calculateInSampleSize for a decode subsample so that a reduced version is decoded. Finally it
 * redraws that bitmap onto a canvas of exactly the target size. getFilename supplies the output
 * path.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtil {
    /**
     * angle is in degrees, as Matrix.postRotate takes it.
     */
    @NonNull
    public static String compressImage(@NonNull Context mContext, String imgPath, int angle) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: options.outWidth and outHeight receive the source size and no pixels
        // are kept.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        float ratio = (float) width / height;
        float maxWidth = 816;
        float maxHeight = 612;
        // Scaling applies when height exceeds 816 or width exceeds 612, and ratio is width over
        // height, with 0.75 = 612/816 splitting the cases. For example 4000 wide by 3000 high has
        // ratio 1.33, so width becomes 612 and height 3000 × 612/4000 = 459. A 1000 by 4000 image
        // has ratio 0.25 and gives 204 by 816.
        if (height > maxWidth || width > maxHeight) {
            if (ratio < 0.75) {
                width = (int) (width * (maxWidth / height));
                height = (int) maxWidth;
            } else if (ratio > 0.75) {
                height = (int) (height * (maxHeight / width));
                width = (int) maxHeight;
            } else {
                height = (int) maxWidth;
                width = (int) maxHeight;
            }
        }
        // options still holds the source size from the bounds-only decode at this point, so the
        // source is compared with the target.
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        byte[] temp = new byte[16 * 1024];
        options.inTempStorage = temp;

        try {
            bitmap = BitmapFactory.decodeFile(imgPath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        Bitmap canvasBitmap = null;
        try {
            canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // After the real decode, outWidth and outHeight describe the sampled bitmap, so these
        // factors stretch it to exactly width by height; a 500-pixel-wide sample with target 612
        // gives 1.224.
        float scaleWidth = ((float) width) / options.outWidth;
        float scaleHeight = ((float) height) / options.outHeight;
        float cx = width / 2f;
        float cy = height / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight, cx, cy);
        Canvas canvas = new Canvas(canvasBitmap != null ? canvasBitmap : null);
        canvas.setMatrix(matrix);
        // Drawing the bitmap centred on (cx, cy) and scaling about that same point makes it cover
        // the canvas from 0 to width and 0 to height.
        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        Bitmap rotatedBitmap = canvasBitmap;
        try {
            Matrix matrix2 = new Matrix();
            matrix2.postRotate(angle);
            // filter=true smooths the rotation; if this allocation runs out of memory, the
            // unrotated canvas bitmap is saved instead, and for 90 or 270 degrees the saved image
            // has width and height swapped.
            rotatedBitmap = Bitmap.createBitmap(canvasBitmap, 0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight(), matrix2, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        String filename = getFilename(mContext);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            // Quality 100 means the size reduction comes from the pixel dimensions alone.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename;
    }

    /**
     * Prefers the external cache and uses the internal cache when getExternalCacheDir returns
     * null, creating compress/Images if missing and naming the file by the current time in
     * milliseconds.
     */
    @NonNull
    public static String getFilename(@NonNull Context context) {
        File file = context.getExternalCacheDir();
        if (file == null) {
            file = context.getCacheDir();
        }
        File filePic = new File(file, "compress/Images");
        if (!filePic.exists()) {
            filePic.mkdirs();
        }
        return filePic.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises the factor until
     * the sampled pixel count is at most twice the target area. For 4000×3000 into 612×459, both
     * ratios round(6.54) to 7. 12,000,000 / 49 ≈ 244,898 is under the cap 561,816, so 7 is
     * returned, and a source no larger than the target keeps 1.
     */
    public static int calculateInSampleSize(@NonNull BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(((float) height) / reqHeight);
            int widthRatio = Math.round(((float) width) / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
}
