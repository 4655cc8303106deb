/*
 * Lists the kinds of recognized entity, each with a numeric code; getName returns the constant's
 * own name, e.g. "STATION", not the code.
 */
package com.milavan.station.ocr.model;

/**
 * Description : 识别主体类型
 */
public enum EntityType {
    STATION(1);

    private final int code;

    EntityType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name();
    }
}
