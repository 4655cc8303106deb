/*
 * Identifies image formats from their leading bytes. detectType tests the JPEG, PNG, GIF and WebP
 * signatures in that order and falls back to UNKNOWN. The WebP checks compare ASCII tags at fixed
 * offsets through matchesAt.
 */
package com.taobao.phenix.decode;

import com.taobao.phenix.toolbox.PhenixLog;

import java.nio.charset.Charset;

/**
 * 检查图片的格式工具类
 *
 */
public class ImageFormatChecker {
    private static final byte[] RIFF_HEADER = toAsciiBytes("RIFF");
    private static final byte[] WEBP_HEADER = toAsciiBytes("WEBP");
    private static final byte[] VP8_CHUNK = toAsciiBytes("VP8 ");
    private static final byte[] VP8L_CHUNK = toAsciiBytes("VP8L");
    private static final byte[] VP8X_CHUNK = toAsciiBytes("VP8X");
    private static final byte[] EXIF_HEADER = "Exif\0\0".getBytes(Charset.forName("UTF-8"));

    // Checks for the RIFF header at offset 0 and the WEBP header at offset 8
    public static boolean isWebP(final byte[] bytes, int size) {
        return size >= 20 && matchesAt(bytes, 0, RIFF_HEADER) && matchesAt(bytes, 8, WEBP_HEADER);
    }

    public static boolean isExtendedWithAlpha(final byte[] bytes, int size) {
        // Byte 20 is the VP8X flags byte, and bit 0x10 is its alpha flag; size >= 21 keeps index
        // 20 inside the stated size.
        return (size >= 21 && matchesAt(bytes, 12, VP8X_CHUNK) && (bytes[20] & 0x10) == 0x10);
    }

    private static boolean matchesAt(final byte[] bytes, int offset, final byte[] value) {
        // Returns false for a null array, a negative offset or a pattern that runs past the end,
        // so a null tag from a failed toAsciiBytes never matches.
        if (bytes == null || value == null || offset < 0 || value.length + offset > bytes.length) {
            return false;
        }
        for (int i = 0; i < value.length; i++) {
            if (bytes[i + offset] != value[i]) {
                return false;
            }
        }

        return true;
    }

    private static byte[] toAsciiBytes(final String s) {
        byte[] result = null;
        try {
          result = s.getBytes("ASCII");
        } catch (Exception e) {
          PhenixLog.error("PHENIX.ALL", "[DecodeHelper] check image format asciiBytes error:%s", e.getMessage());
        }
        return result;
    }

    /**
     * 检查传入数组中的开头字节，根据开头标志判断图片类型
     */
    public static ImageType detectType(final byte[] bytes) {
        // Arrays of 4 bytes or fewer are UNKNOWN, even though the first checks read only indices 0
        // to 3.
        if (bytes == null || bytes.length <= 4) {
            return ImageType.UNKNOWN;
        }
        // JPEG || JPG: starts with 0xff, 0xd8
        int firstChunk = (bytes[0] << 8 & 0xFF00) | (bytes[1] & 0xFF);
        if (firstChunk == 0xFFD8) {
            return ImageType.JPEG;
        }
        int secondChunk = (bytes[2] << 8 & 0xFF00) | (bytes[3] & 0xFF);
        // Packs the first four bytes big-endian; masking with 0xFF removes the sign of Java bytes,
        // so 0x89 'P' 'N' 'G' gives 0x89504E47.
        int fourFlags = (firstChunk << 16 & 0xFFFF0000) | (secondChunk & 0xFFFF);
        // PNG: starts with 0x89 'P' 'N' 'G'
        if (fourFlags == 0x89504E47 && bytes.length > 25) {
            // Byte 25 is the PNG IHDR colour type: 3, 4 and 6 give PNG_A, while 0 and 2 give PNG.
            // A PNG of 25 bytes or fewer falls through to the later checks.
            return (bytes[25] >= 3) ? ImageType.PNG_A : ImageType.PNG;
        }
        // GIF: starts with 'G' 'I' 'F'
        if ((fourFlags >> 8) == 0x00474946) {
            return ImageType.GIF;
        }
        // WEBP
        if (isWebP(bytes, bytes.length)) {
          return ImageType.WEBP;
        }

        return ImageType.UNKNOWN;
    }

    /**
     * 定义目前支持的图片格式
     */
    public enum ImageType {
        /**
         * A fixed alpha hint for each format; WEBP reports false, and decodeWebPBytes reads alpha
         * from the data instead.
         */
        GIF(true), JPEG(false), PNG_A(true), PNG(false), UNKNOWN(false), WEBP(false);

        private final boolean alpha;

        private ImageType(boolean alpha) {
            this.alpha = alpha;
        }

        public boolean hasAlpha() {
            return alpha;
        }
    }

}
