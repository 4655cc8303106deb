package com.milavan.station.bussiness.checkInMode;

/**
 * The check-in mode chosen in the settings dialog: one package at a time, or continuous scanning.
 * The code is the checkInMode value sent with the waybill query and the check-in request.
 */
public enum CheckInTypeEnum {
    normal(0),
    continuous(1);

    private final int code;

    CheckInTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
