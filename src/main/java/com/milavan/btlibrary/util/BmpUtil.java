/*
 * Builds a complete 1-bit BMP file in memory. The headers and a two-entry palette take the first
 * 62 bytes, followed by rows of one bit per pixel padded to whole 4-byte groups. Each pixel is
 * reduced to gray and compared with 128, and mostly transparent pixels count as white.
 */
package com.milavan.btlibrary.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 位图转单色 BMP 文件（1 位色深），供打印机 DOWNLOAD 指令下载
 */
public class BmpUtil {

    /**
     * @param bitmap  原图
     * @param reverse true 时黑白互换
     * @return 完整的 BMP 文件字节（文件头 + 信息头 + 调色板 + 自下而上的像素行）
     */
    public static byte[] changeToMonochromeBitmap(Bitmap bitmap, boolean reverse) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are padded to 4-byte groups: a width of 100 needs 100 bits, which rounds up to 128
        // bits, giving 16 bytes per row.
        int rowBytes = ((width + 31) / 32) * 4;
        int imageSize = rowBytes * height;
        // The 62 bytes are a 14-byte file header, a 40-byte info header and two 4-byte palette
        // entries.
        int offset = 14 + 40 + 8;
        int fileSize = offset + imageSize;
        byte[] out = new byte[fileSize];
        // BITMAPFILEHEADER
        out[0] = 'B';
        out[1] = 'M';
        putInt(out, 2, fileSize);
        putInt(out, 10, offset);
        // BITMAPINFOHEADER
        putInt(out, 14, 40);
        putInt(out, 18, width);
        putInt(out, 22, height);
        // Sets the plane count to 1 and the bit depth to 1. Compression and the other header
        // fields stay 0 from array creation.
        out[26] = 1;
        out[28] = 1;
        putInt(out, 34, imageSize);
        // 调色板：0 黑，1 白
        putInt(out, 54, 0x000000);
        putInt(out, 58, 0xFFFFFF);
        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            // A positive height means bottom-up storage, so source row 0 is written as the last
            // row in the file.
            int rowStart = offset + (height - 1 - y) * rowBytes;
            for (int x = 0; x < width; x++) {
                int c = pixels[x];
                // For example, red (255, 0, 0) gives a gray of 76, which prints black.
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                boolean white = Color.alpha(c) < 128 || gray >= 128;
                if (reverse) {
                    white = !white;
                }
                if (white) {
                    // Bits fill from the most significant end, so x = 9 sets 0x40 in row byte 1.
                    // Unset bits and row padding stay 0, which is palette black.
                    out[rowStart + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }

    private static void putInt(byte[] out, int pos, int value) {
        out[pos] = (byte) value;
        out[pos + 1] = (byte) (value >> 8);
        out[pos + 2] = (byte) (value >> 16);
        out[pos + 3] = (byte) (value >> 24);
    }
}
