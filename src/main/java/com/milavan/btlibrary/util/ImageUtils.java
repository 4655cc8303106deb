/*
 * Converts bitmaps to one bit per pixel for printer image commands. getCompressedBinaryzationBytes
 * first thresholds each pixel, read with getPixel, into one byte per pixel using 0.299, 0.587 and
 * 0.114 luma weights. It then packs eight of those bytes into each output byte, leftmost pixel in
 * the high bit. The Quick variant copies all pixels at once and sets bits directly with an integer
 * weighting. When white is true a dark pixel becomes a 1 bit; when false the values are inverted.
 * resizeImage scales a bitmap with a Matrix.
 */
package com.milavan.btlibrary.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.nio.IntBuffer;

public class ImageUtils {
    private static byte[] getBinaryzationBytes(Bitmap bitmap) {
        return getBinaryzationBytes(bitmap, 128, false);
    }

    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap) {
        return getCompressedBinaryzationBytes(bitmap, 128, false);
    }

    /**
     * Rows are padded to whole bytes, and cropHeight rows are packed, which in the shown code is
     * the full height.
     */
    public static byte[] getCompressedBinaryzationBytesQuick(Bitmap bitmap, int threshhold, boolean white) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        int[] pixels = new int[width * height];
        int cropHeight = getCropHeight(bitmap);
        byte[] result = new byte[bytesPerRow * cropHeight];
        bitmap.copyPixelsToBuffer(IntBuffer.wrap(pixels));
        int row = 0;
        while (row < cropHeight) {
            int col = 0;
            while (col < width) {
                int pixel = pixels[row * width + col];
                // Bits 16 to 23 get weight 11, bits 8 to 15 weight 59 and bits 0 to 7 weight 30;
                // adding 50 makes the division by 100 round. For example, 200 in all three gives
                // 20050 / 100 = 200, which is not below 128, so no bit is set.
                int gray = ((pixel >> 16 & 0xFF) * 11 + (pixel >> 8 & 0xFF) * 59 + (pixel & 0xFF) * 30 + 50) / 100;
                if (gray < threshhold) {
                    // Sets the pixel's bit in its row's byte, high bit first: column 10 goes into
                    // the row's second byte with mask 128 >> 2 = 32.
                    result[bytesPerRow * row + col / 8] = (byte) (result[(bytesPerRow * row + col / 8)] | 128 >> col % 8);
                }
                col += 1;
            }
            row += 1;
        }
        // Flipping every byte also flips the padding bits past the image width in each row's last
        // byte.
        if (!white) {
            int index = 0;
            while (index < result.length) {
                result[index] = ((byte) (result[index] ^ 0xFFFFFFFF));
                index += 1;
            }
        }
        return result;
    }

    /**
     * The height returned here must match the row count that getCompressedBinaryzationBytesQuick
     * packs, because drawImage sends it as the EG height.
     */
    public static int getCropHeight(Bitmap bitmap) {
        return bitmap.getHeight();
    }

    public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float targetWidth = newWidth;
        float sourceWidth = width;
        float targetHeight = newHeight;
        float sourceHeight = height;
        Matrix matrix = new Matrix();
        // Scale factors are target divided by source per axis; for example, 200x100 to 100x100
        // gives 0.5 and 1.0.
        matrix.postScale(targetWidth / sourceWidth, targetHeight / sourceHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    private static byte[] getBinaryzationBytes(Bitmap bitmap, boolean white) {
        return getBinaryzationBytes(bitmap, 128, white);
    }

    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap, boolean white) {
        return getCompressedBinaryzationBytes(bitmap, 128, white);
    }


    private static byte[] getBinaryzationBytes(Bitmap bitmap, int threshold, boolean white) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] result = new byte[width * height];
        int row = 0;
        while (row < height) {
            int col = 0;
            while (col < width) {
                int pixel = bitmap.getPixel(col, row);
                byte value = 0;
                byte dark = 1;
                // A pixel is dark only when its truncated luma is strictly below the threshold, so
                // luma 128 with threshold 128 stays light.
                if ((int) (((pixel & 0xFF0000) >> 16) * 0.299D + ((pixel & 0xFF00) >> 8) * 0.587D + (pixel & 0xFF) * 0.114D) < threshold) {
                    value = dark;
                }
                // XOR with 1 swaps 0 and 1, inverting the result when white is false.
                if (!white) {
                    value ^= 0x1;
                }
                result[(row * width + col)] = value;
                col += 1;
            }
            row += 1;
        }
        return result;
    }

    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap, int threshhold, boolean white) {
        byte[] binaryzationBytes = null;
        if (bitmap == null) {
            return binaryzationBytes;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Gives the same result as (width + 7) / 8 for any width of at least 1; for example,
            // width 10 gives 2.
            int bytesPerRow = (width - 1) / 8 + 1;
            byte[] result = new byte[bytesPerRow * height];
            binaryzationBytes = getBinaryzationBytes(bitmap, threshhold, white);
            int row = 0;
            while (row < height) {
                int column = 0;
                while (column < bytesPerRow) {
                    int packed = 0;
                    int bit = 0;
                    while (bit < 8) {
                        int next = packed;
                        // Positions past the image width leave their bits 0, even when white is
                        // false. For example, with width 10, pixels 8 and 9 fill bits 7 and 6 of
                        // the row's second byte and the other six bits stay 0.
                        if (column * 8 + bit < width) {
                            next = packed | (binaryzationBytes[(row * width + column * 8 + bit)] & 0xFF) << 7 - bit;
                        }
                        bit += 1;
                        packed = next;
                    }
                    result[(row * bytesPerRow + column)] = ((byte) packed);
                    column += 1;
                }
                row += 1;
            }
            return result;
        }
    }


}
