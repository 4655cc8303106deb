/*
 * crc32 covers only the first length bytes of data and keeps all 32 bits, so values above
 * 0x7FFFFFFF come back negative, and a length past the array end throws. intTo4Bytes(0x12345678)
 * gives the bytes 78 56 34 12.
 */
package com.milavan.btlibrary.printer;

import java.util.zip.CRC32;

/**
 * 图片下载数据的 CRC32 校验
 */
public class ToolsCRC {

    public static int crc32(byte[] data, int length) {
        CRC32 crc32 = new CRC32();
        crc32.update(data, 0, length);
        return (int) crc32.getValue();
    }

    /**
     * 低位在前的四字节
     */
    public static byte[] intTo4Bytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
