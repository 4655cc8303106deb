package com.milavan.station.ocr.model;

/**
 * Description : 扫描状态
 */
public enum ScanState {

    PAUSED(0),          // 暂停
    SCAN_BARCODE(0x01) // 正在扫描
    ;

    /**
     * Codes are explicit: PAUSED is 0 and SCAN_BARCODE is 1. Read them with getCode, not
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
