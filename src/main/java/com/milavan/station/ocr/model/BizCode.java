/*
 * Lists the businesses that recognition serves; each constant carries a lowercase name, which
 * getName returns, e.g. "station".
 */
package com.milavan.station.ocr.model;

/**
 * Description : 识别业务方
 */
public enum BizCode {
    STATION("station");

    private final String name;

    BizCode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
