package com.milavan.station.common_business.constants;

/**
 * Which check-in mode button the order query asks the form to switch to (switchButtonType).
 */
public enum CheckInButtonTypeEnum {

    SEND_HOME(2, "上门");

    private final int type;
    private final String name;

    CheckInButtonTypeEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }
}
