/*
 * Assigns each pick-up or home-delivery handling case an integer type and a display name.
 */
package com.milavan.station.common_business.constants;

/**
 * 上门类型
 */
public enum PickUpTypeEnum {

    DEFAULT(0,"默认自提"),

    TAO_XI_HOME(1,"淘宝专送上门"),
    WHITE_LIST_HOME(2,"白名单上门"),
    USER_SET_SELF(3,"用户设置自提"),
    SPECIAL_VOICE_PKG(4,"特殊语音包裹"),

    WAIT_FOR_CONNECT(5,"待电联"),
    /**
     * Codes 0 to 5 are consecutive but this one is 99, so compare getType() values rather than
     * ordinal().
     */
    STATION_NORMAL_HOME(99,"普通上门");

    private int type;
    private String name;

    PickUpTypeEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
