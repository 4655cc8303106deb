/*
 * Lists station channel categories, each with a nullable integer code and a display name, and
 * looks them up in either direction by linear scan.
 */
package com.milavan.station.common_business.constants;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum StationChannelConstants{
    /**
     * ALL has a null value, so getValueByName("全部") returns null, the same result as an unknown
     * name.
     */
    ALL(null, "全部"),
    SCHOOL(2, "校园"),
    THIRD_PARTY(3, "第三方"),
    PROPERTY(4, "物业"),
    CONVENLENCE_STORE(8, "连锁"),
    EXPRESS(9, "快递"),
    OVERSEAS(11, "海外自提"),
    COUNTRY_DSH(13, "农村淘宝"),
    OTHER(0, "其他渠道"),
    INDIVIDUAL(14, "个体"),
    LOCKER(16, "自提柜"),
    PROFESSIONAL(17, "专业")
    ;

    private Integer value;
    private String name;

    StationChannelConstants(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Returns the first matching name; ALL never matches because equals(null) is false, and a null
     * argument throws NullPointerException.
     */
    @Nullable
    public static String getNameByValue(@NonNull Integer value){
        for (StationChannelConstants bean : StationChannelConstants.values()) {
            if (value.equals(bean.getValue())){
                return bean.getName();
            }
        }
        return null;
    }

    @Nullable
    public static Integer getValueByName(@NonNull String name){
        for (StationChannelConstants bean : StationChannelConstants.values()) {
            if (name.equals(bean.getName())){
                return bean.getValue();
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
     * Setters change the single shared enum instance, so later lookups by name or value see the
     * new data.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
