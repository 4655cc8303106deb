package com.milavan.station.ocr.model;

/**
 * Description : 扫描状态
 */
public enum ScanState {

    PAUSED(0),          // 暂停
    SCAN_BARCODE(0x01), // 正在扫描
    SCAN_MOBILE(0x02) // 正在扫描手机号
    ;

    /**
     * Codes are explicit: PAUSED is 0, SCAN_BARCODE is 1 and SCAN_MOBILE is 2. Read them with getCode, not
     * ordinal().
     */
    private int code;

    ScanState(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
