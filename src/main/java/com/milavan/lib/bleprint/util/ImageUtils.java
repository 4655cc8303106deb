/*
 * Turns a bitmap into 1-bit printer data. Each pixel's grey level is computed from its RGB using
 * the weights 0.299, 0.587 and 0.114 and compared with a threshold, which is 128 in the shorter
 * overloads. That gives one byte per pixel, holding 0 or 1. The public compressed method then
 * packs eight pixels into each byte, most significant bit first, and pads every row to a whole
 * byte. The whitePrint flag swaps which value dark pixels get. resizeImage separately scales a
 * bitmap to an exact size.
 */
package com.milavan.lib.bleprint.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {
    private static byte[] getBinaryzationBytes(Bitmap bitmap) {
        return getBinaryzationBytes(bitmap, 128, false);
    }

    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap) {
        return getCompressedBinaryzationBytes(bitmap, 128, false);
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept; 200x100 resized to 100x100
     * uses factors 0.5 and 1.0. The final true asks createBitmap to filter while scaling.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = w;
        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    private static byte[] getBinaryzationBytes(Bitmap bitmap, boolean isWhitePrint) {
        return getBinaryzationBytes(bitmap, 128, isWhitePrint);
    }

    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap, boolean isWhitePrint) {
        return getCompressedBinaryzationBytes(bitmap, 128, isWhitePrint);
    }

    private static byte[] getBinaryzationBytes(Bitmap bitmap, int thresholdGray, boolean whitePrint) {
        if (bitmap == null)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // One byte per pixel in row-major order, so pixel (x, y) sits at index y * width + x.
        byte[] data = new byte[width * height];

        int pixel;
        int grey;
        int index;
        // Dark pixels get 0 and light pixels get 1, unless whitePrint swaps the two.
        byte blackValue = (byte) (whitePrint ? 1 : 0);
        byte whiteValue = (byte) (whitePrint ? 0 : 1);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixel = bitmap.getPixel(x, y);
                // Alpha is ignored. Pure red 0xFFFF0000 gives 255 * 0.299 = 76.2, cast to 76,
                // which is below 128 and so counts as dark.
                grey = (int) (((0x00FF0000 & pixel) >> 16) * 0.299
                        + ((0x0000FF00 & pixel) >> 8) * 0.587
                        + (0x000000FF & pixel) * 0.114);

                index = y * width + x;

                // The comparison is >=, so a grey of exactly the threshold counts as light.
                data[index] = grey >= thresholdGray ? whiteValue : blackValue;
            }
        }

        return data;
    }

    /**
     * 注意：此函数属于A型,每行都要补零对齐字节
     *
     * @param bitmap
     * @param thresholdGray
     * @param isWhitePrint
     */
    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap, int thresholdGray, boolean isWhitePrint) {
        if (bitmap == null)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Bytes per row, rounded up: a width of 10 gives 9 / 8 + 1 = 2, and a width of 8 gives 1.
        int zerofillCount = (width - 1) / 8 + 1;
        byte[] data = new byte[zerofillCount * height];

        byte[] binaryzationBytes = getBinaryzationBytes(bitmap, thresholdGray, isWhitePrint);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < zerofillCount; x++) {
                byte single = 0x00;
                for (int i = 0; i < 8; i++) {
                    // Bit positions past the image width stay 0. In a 10-pixel row the second byte
                    // holds pixels 8 and 9 in its top two bits, followed by six zero bits.
                    if ((x << 3) + i < width) {
                        // The & 0x01 keeps the pixel's 0/1 value, and pixel i of the group goes to
                        // bit 7 - i, so the leftmost pixel becomes the high bit. With whitePrint
                        // false, dark pixels become 0 bits.
                        single |= (binaryzationBytes[y * width + (x << 3) + i] & 0x01) << (7 - i);
                    }
                }
                data[y * zerofillCount + x] = single;
            }
        }
        return data;
    }
}
