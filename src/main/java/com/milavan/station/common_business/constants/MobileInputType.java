/*
 * Lists where a mobile number came from: data center, manual entry, last-four entry, remote or
 * local OCR with optional remote or local calibration, and edge extraction. Each source pairs an
 * int code with a name. AUTO_FILL_FLAG is the bit 0x10 and is tested with checkAutoFillFlag.
 */
package com.milavan.station.common_business.constants;

public enum  MobileInputType {

    /**
     * 特殊数据
     */
    SPECIAL_MOBILE(-2,"SpecialMobile"),

    /**
     * 以下是手机号数据来源
     * 1. 数据中心 0
     * 2. 手输 1
     * 3. 消费者识别后4为没有输入界面 3
     */
    DATA_CENTER(0,"DataCenter"),
    HAND_INPUT(1,"HandInput"),
    LAST_4_MOBILE(3,"Last4Mobile"),


    REMOTE_OCR_EXTRACT(2,"RemoteOCRExtract"),
    REMOTE_OCR_REMOTE_CALIBRATE(6,"RemoteOCRRemoteCalibrate"),
    REMOTE_OCR_LOCAL_CALIBRATE(7,"RemoteOCRLocalCalibrate"),

    LOCAL_OCR_EXTRACT(4,"LocalOCRExtract"),
    LOCAL_OCR_REMOTE_CALIBRATE(9,"LocalOCRRemoteCalibrate"),
    LOCAL_OCR_LOCAL_CALIBRATE(10,"LocalOCRLocalCalibrate"),
    /**
     * 端侧提取
     */
    LOCAL_OCR_EDGE(11,"LocalOcrEdge"),
    LOCAL_TEXT_OCR_EDGE(12,"LocalTextOcrEdge"),

    /**
     * 是否自动填入标识
     */
    AUTO_FILL_FLAG(0x10,"AutoFill"),
    CAN_SUB_SEND_MSG(-3,"CanSubSendMsg")
    ;

    private MobileInputType(int code,String name){
        this.code = code;
        this.name = name;
    }

    /**
     * This is the code that CommonWhUserTagDTO.mobileInputType stores as a plain int.
     */
    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Masks the input with 16 and returns true only if that bit is set. For example, 17 (16|1)
     * gives 16 and returns true, while 1 or 0 gives 0 and returns false. Negative inputs such as
     * -2 and -3 have bit 4 set in two's complement, so they also return true.
     */
    public static boolean checkAutoFillFlag(int mobileInputFlag){
        return ((mobileInputFlag & AUTO_FILL_FLAG.getCode()) == AUTO_FILL_FLAG.getCode());
    }

}
