/*
 * Lists the ways a mobile number can be entered or recognized, each with an integer code and a
 * name, plus a bit test for the auto-fill flag.
 */
package com.milavan.station.constants;

public enum MobileInputType {

    SPECIAL_MOBILE(-2, "SpecialMobile"), // 特殊手机号
    DATA_CENTER(0, "DataCenter"), // 数据中心查询
    HAND_INPUT(1, "HandInput"), // 手机手输、
    LAST_4_MOBILE(3, "Last4Mobile"), // 输入后4位
    REMOTE_OCR_EXTRACT(2, "RemoteOCRExtract"), // 远程OCR提取
    REMOTE_OCR_REMOTE_CALIBRATE(6, "RemoteOCRRemoteCalibrate"), // 远程OCR远程校准
    REMOTE_OCR_LOCAL_CALIBRATE(7, "RemoteOCRLocalCalibrate"), // 远程OCR本地校准
    LOCAL_OCR_EXTRACT(4, "LocalOCRExtract"), // 本地OCR提取
    LOCAL_OCR_REMOTE_CALIBRATE(9, "LocalOCRRemoteCalibrate"), // 本地OCR远程校准
    LOCAL_OCR_LOCAL_CALIBRATE(10, "LocalOCRLocalCalibrate"), // 本地OCR本地校准
    LOCAL_OCR_EDGE(11, "LocalOcrEdge"), //本地OCR边缘
    LOCAL_TEXT_OCR_EDGE(12, "LocalTextOcrEdge"), // 本地文本边缘OCR
    AUTO_FILL_FLAG(16, "AutoFill"); // 自动填充标记位
    private int code;
    private String name;

    MobileInputType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Tests the bit of value 16 in the given int: 17 & 16 = 16 gives true, 1 & 16 = 0 gives false,
     * and -2 has that bit set in two's complement, so it also gives true.
     */
    public static boolean checkAutoFillFlag(int autoFill) {
        return (autoFill & AUTO_FILL_FLAG.getCode()) == AUTO_FILL_FLAG.getCode();
    }
}
