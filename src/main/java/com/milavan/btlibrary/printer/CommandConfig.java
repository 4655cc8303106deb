/*
 * Each constant is a three-byte query sent unchanged, and for commandA and commandBandID the
 * caller appends extra bytes. The arrays are public and writable, so callers must copy them rather
 * than modify them.
 */
package com.milavan.btlibrary.printer;

/**
 * 汉印大票打印机的查询指令：ESC '~' 加一个指令字母；设备以十六进制文本应答
 */
public class CommandConfig {

    public static final byte[] commandSN = {0x1B, 0x7E, 'S'};
    public static final byte[] commandVersion = {0x1B, 0x7E, 'V'};
    public static final byte[] commandMachineCode = {0x1B, 0x7E, 'M'};
    public static final byte[] commandPrinterStatus = {0x1B, 0x7E, 'T'};
    public static final byte[] commandBitmapList = {0x1B, 0x7E, 'L'};
    public static final byte[] commandBitmapDownload = {0x1B, 0x7E, 'D'};
    /**
     * 认证第一步，后接随机数
     */
    public static final byte[] commandA = {0x1B, 0x7E, 'A'};
    /**
     * 认证第二步，后接 B ID 摘要
     */
    public static final byte[] commandBandID = {0x1B, 0x7E, 'B'};
}
