/*
 * Enumerates station business channels, each with an Integer value and a Chinese name, and looks
 * constants up in either direction by a linear scan in declaration order.
 */
package com.milavan.station.constants;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 驿站业务渠道
 */
public enum  StationChannelConstants {

    /**
     * ALL carries a null value, so a value lookup can never return it, and a name lookup for it
     * returns null, the same result as a miss.
     */
    ALL(null,"全部"),
    SCHOOL(2,"校园"),
    THIRD_PARTY(3,"第三方"),
    PROPERTY(4,"物业"),
    CONVENLENCE_STORE(8,"连锁"),
    EXPRESS(9,"快递"),
    OVERSEAS(11,"海外自提"),
    COUNTRY_DSH(13,"农村淘宝"),
    OTHER(0,"其他渠道"),
    INDIVIDUAL(14,"个体"),
    LOCKER(16,"自提柜"),
    PROFESSIONAL(17,"专业");

    private Integer value;
    private String name;

    StationChannelConstants(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    @Nullable
    public static String getNameByValue(@NonNull Integer value){
        // Calls equals on the argument, so a null value throws NullPointerException; a value that
        // matches nothing returns null.
        for (StationChannelConstants stationChannelConstants : StationChannelConstants.values()) {
            if (value.equals(stationChannelConstants.getValue())) {
                return stationChannelConstants.getName();
            }
        }
        return null;
    }

    @Nullable
    public static Integer getValueByName(@NonNull String name){
        for (StationChannelConstants stationChannelConstants : StationChannelConstants.values()) {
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
     * These setters change the constant itself, which the whole process shares, so later lookups
     * see the new name or value.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
