// Stand-in for the biometrics SDK's image converter: a bitmap as YUV 4:2:0 semi-planar bytes (the
// camera's NV21 order, V before U, when vFirst is set; U before V otherwise).
package com.alibaba.security.biometrics.facerecognition.utils;

import android.graphics.Bitmap;

public class YUVUtils {
    public static void encodeYUV420SP(byte[] yuv, Bitmap bitmap, boolean vFirst) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        int frameSize = width * height;
        int uvIndex = frameSize;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int pixel = argb[j * width + i];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < yuv.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    byte first = (byte) Math.max(0, Math.min(255, vFirst ? v : u));
                    byte second = (byte) Math.max(0, Math.min(255, vFirst ? u : v));
                    yuv[uvIndex++] = first;
                    yuv[uvIndex++] = second;
                }
            }
        }
    }
}
