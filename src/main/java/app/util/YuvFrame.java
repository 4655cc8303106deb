/*
 * Holds a single-plane 8-bit image as a row-major byte array with its width and height, and
 * derives new frames from it. rotate picks one of three static rotation routines and swaps width
 * and height for quarter turns. cropAndScale copies a rectangle and keeps every scale-th pixel in
 * both directions. Derived frames get new arrays, except that an unsupported angle returns this
 * same frame.
 */
package app.util;

import android.graphics.Rect;

/**
 * 单通道图像帧，支持旋转与裁剪缩放
 */
public class YuvFrame {

    private int width;
    private int height;
    private byte[] data;

    public YuvFrame(byte[] data, int w, int h) {
        this.data = data;
        this.width = w;
        this.height = h;
    }

    public YuvFrame rotate(int degree) {
        switch (degree) {
            case 90:
                return new YuvFrame(rotate90(data, width, height), height, width);
            case 180:
                return new YuvFrame(rotate180(data, width, height), width, height);
            case 270:
                return new YuvFrame(rotate270(data, width, height), height, width);
            default:
                // Any angle other than 90, 180 or 270, including 0 and -90, returns this frame
                // unchanged.
                return this;
        }
    }

    public static byte[] rotate270(byte[] data, int imageWidth, int imageHeight) {
        int offset = imageWidth * imageHeight - 1;
        byte[] rotatedData = new byte[imageWidth * imageHeight];
        for (int x = 0; x < imageWidth; x++) {
            for (int y = imageHeight - 1; y >= 0; y--) {
                // Output fills backwards from the last index: for the 2x2 image a b / c d, column
                // 0 read bottom-up puts c, a at indexes 3, 2 and column 1 puts d, b at 1, 0,
                // giving b d / a c.
                rotatedData[offset--] = data[x + y * imageWidth];
            }
        }
        return rotatedData;
    }

    public static byte[] rotate180(byte[] data, int imageWidth, int imageHeight) {
        int offset = 0;
        int m = imageWidth * imageHeight;
        byte[] rotatedData = new byte[imageWidth * imageHeight];
        // Reversing the whole array turns the image half a turn.
        for (int x = m - 1; x >= 0; x--) {
            rotatedData[offset++] = data[x];
        }
        return rotatedData;
    }

    public static byte[] rotate90(byte[] data, int imageWidth, int imageHeight) {
        int offset = 0;
        byte[] rotatedData = new byte[imageWidth * imageHeight];
        for (int x = 0; x < imageWidth; x++) {
            for (int y = imageHeight - 1; y >= 0; y--) {
                // Each column is read bottom-up into consecutive slots: a b / c d becomes c a / d
                // b, a clockwise quarter turn.
                rotatedData[offset++] = data[x + y * imageWidth];
            }
        }
        return rotatedData;
    }

    public YuvFrame cropAndScale(Rect rect, int scale) {
        int scaleWidth = rect.width();
        int scaleHeight = rect.height();

        int startIndex = -1;
        // Target size rounds down, e.g. a 101x50 rect at scale 2 gives 50x25 pixels; a scale of 0
        // throws ArithmeticException here.
        int targetWidth = scaleWidth / scale;
        int targetHeight = scaleHeight / scale;

        byte[] out = new byte[targetWidth * targetHeight];

        if (scale == 1) {
            // The rect must lie inside the frame or the copy runs past data and throws; its
            // top-left pixel sits at top times the frame width plus left.
            startIndex = rect.top * width + rect.left;
            // Scale 1 copies whole rows with arraycopy and moves the source one frame row down
            // each time.
            for (int i = 0; i < targetHeight; ++i, startIndex += width) {
                System.arraycopy(data, startIndex, out, i * targetWidth, targetWidth);
            }
        } else {
            startIndex = rect.top * width + rect.left;
            int offset = 0;
            // Each output row moves scale frame rows down, and within a row every scale-th pixel
            // is taken, e.g. scale 2 keeps columns left, left+2 and so on.
            for (int i = 0; i < targetHeight; ++i, startIndex += (width * scale)) {
                int index = startIndex;
                for (int j = 0; j < targetWidth; ++j, index += scale)
                    out[offset++] = data[index];
            }
        }
        return new YuvFrame(out, targetWidth, targetHeight);
    }

    public byte[] getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
