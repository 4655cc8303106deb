/*
 * Enumerates shelf naming modes with Integer values 1 to 5 and Chinese names, plus lookups by
 * value or by name that scan the constants in declaration order and return null when nothing
 * matches.
 */
package com.milavan.station.constants.bizconstants;

/**
 * 货架命名模式
 */
public enum StationShelfModeConstants {
    SHELF_MODE(1,"货架+后四位编码模式"),
    DIGIT_MODE(2,"数字序号模式"),
    SHELF_DIGIT_MODE(3,"货架+数字序号模式"),
    PARTITION_MODE(4,"隔板模式"),
    SHELF_DIGIT_2_MODE(5,"数字层号模式");

    private Integer value;
    private String name;

    StationShelfModeConstants(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * The argument's equals drives the comparison, so passing null throws NullPointerException
     * rather than returning null.
     */
    public static String getNameByValue(Integer value){
        for (StationShelfModeConstants stationChannelConstants : StationShelfModeConstants.values()) {
            if (value.equals(stationChannelConstants.getValue())) {
                return stationChannelConstants.getName();
            }
        }
        return null;
    }

    public static Integer getValueByName(String name){
        for (StationShelfModeConstants stationChannelConstants : StationShelfModeConstants.values()) {
            if (name.equals(stationChannelConstants.getName())) {
                return stationChannelConstants.getValue();
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * These setters mutate the shared constant, so later lookups by name or value see the changed
     * field.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
