/*
 * These values are copied into CPCL command text as they are, so they must match the printer's
 * spelling. CODE128, CODE39 and CODE93 map to the bare numbers "128", "39" and "93", and the TEXT
 * variants differ only by the rotation angle in the keyword.
 */
package com.milavan.btlibrary.printer;

/**
 * CPCL 指令关键字：文本方向、条码方向与条码类型
 */
public class CommonCommand {

    public static final String TEXT = "TEXT";
    public static final String TEXT90 = "TEXT90";
    public static final String TEXT180 = "TEXT180";
    public static final String TEXT270 = "TEXT270";

    public static final String BARCODE = "BARCODE";
    public static final String VBARCODE = "VBARCODE";

    public static final String CODE128 = "128";
    public static final String UPCA = "UPCA";
    public static final String UPCE = "UPCE";
    public static final String EAN13 = "EAN13";
    public static final String EAN8 = "EAN8";
    public static final String CODE39 = "39";
    public static final String CODE93 = "93";
    public static final String I2OF5 = "I2OF5";
    public static final String CODABAR = "CODABAR";
}
