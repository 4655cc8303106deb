package com.milavan.station.ocr.model;

/**
 * Description : 扫描模式： 这里作为内部统一的模式标记
 */
public enum ScanMode {

    // 扫描二维码
    SCAN_BARCODE,
    // 扫描手机号
    SCAN_MOBILE,
    /**
     * The semicolon closes the constant list so that further constants or members can follow.
     */
    ;


}
