/*
 * Splits data into PACK_SIZE pieces and frames each piece with a little-endian 2-byte index and a
 * 2-byte length, so large data can be sent piece by piece.
 */
package com.milavan.btlibrary.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 分包发送（固件升级、大数据）用的字节工具
 */
public class Tools {

    /**
     * 每包数据长度
     */
    public static final int PACK_SIZE = 1024;

    /**
     * 低位在前的两字节
     */
    public static byte[] intTo2Bytes(int value) {
        // Only the low 16 bits survive: 70000 (0x11170) gives the bytes 70 11.
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};
    }

    /**
     * 按 PACK_SIZE 切分数据，最后一包可能不足
     */
    public static List<byte[]> addBytesToList(byte[] data) {
        List<byte[]> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        // For example, 2500 bytes give pieces of 1024, 1024 and 452, while an empty array gives an
        // empty list.
        for (int off = 0; off < data.length; off += PACK_SIZE) {
            int len = Math.min(PACK_SIZE, data.length - off);
            byte[] pack = new byte[len];
            System.arraycopy(data, off, pack, 0, len);
            list.add(pack);
        }
        return list;
    }

    /**
     * 第 index 包：包序号(2字节) + 包长度(2字节) + 数据
     */
    public static byte[] packPerBytes(List<byte[]> list, int index) {
        // Index 2 of those 2500 bytes gives the header 02 00 C4 01 followed by 452 bytes; an index
        // out of range throws from list.get.
        byte[] data = list.get(index);
        byte[] number = intTo2Bytes(index);
        byte[] length = intTo2Bytes(data.length);
        byte[] pack = new byte[4 + data.length];
        System.arraycopy(number, 0, pack, 0, 2);
        System.arraycopy(length, 0, pack, 2, 2);
        System.arraycopy(data, 0, pack, 4, data.length);
        return pack;
    }
}
