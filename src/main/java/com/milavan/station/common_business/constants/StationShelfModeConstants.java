/*
 * Lists shelf numbering modes, each with an integer code and a display name, offering lookups by
 * code or name and a check for the modes built only on mail-number digits.
 */
package com.milavan.station.common_business.constants;

public enum StationShelfModeConstants {
    SHELF_MODE(1, "货架号+运单号后四位"),
    DIGIT_MODE(2, "数字序号模式"),
    SHELF_DIGIT_MODE(3, "货架号+数字序号递增"),
    PARTITION_MODE(4, "隔板模式"),
    SHELF_DIGIT_2_MODE(5, "数字层号模式"),
    SHELF_LAST_FOUR_MOBILE_MODE(7,"货架号+手机号后四位"),
    LIGHT_BAR_MAILNO_LAST_5(8,"灯条+运单号后五位模式"),
    LIGHT_BAR_POS_MAIL_NO_LAST_5(9,"分区+运单号后五位"),
    MAIL_NO_LAST_5(10,"运单号后五位"),
    SHELF_MAIL_NO_LAST_5(11,"货架号+运单号后五位"),
    SHELF_DIGIT_4_MODE(12,"货架号+数字序号递增"),
    SHELF_DIGIT_DATE_MODE(13,"货架号+日期数字序号递增"),
    /**
     * Codes are not in declaration order (16 precedes 14 and 15) and 6 is absent, so match on
     * getValue(), never ordinal().
     */
    NO_SHELF_4_MODE(16,"自定义+四位递增"),
    NO_SHELF_DATE_MODE(14,"日期+四位递增"),
    NO_SHELF_MONTH_DATE_MODE(15,"月日+四位递增"),
    ;


    private Integer value;
    private String name;

    StationShelfModeConstants(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    public static String getNameByValue(Integer value){
        // A null code yields an empty string, while an unmatched code yields null, so callers must
        // handle both results.
        if(value == null){
            return "";
        }

        for (StationShelfModeConstants bean : StationShelfModeConstants.values()) {
            if (value.equals(bean.getValue())){
                return bean.getName();
            }
        }
        return null;
    }

    /**
     * A null name throws NullPointerException; SHELF_DIGIT_MODE and SHELF_DIGIT_4_MODE share one
     * name, so that name always returns 3, the first declared.
     */
    public static Integer getValueByName(String name){
        for (StationShelfModeConstants bean : StationShelfModeConstants.values()) {
            if (name.equals(bean.getName())){
                return bean.getValue();
            }
        }

        return null;
    }

    public static boolean isSpecialShelfCode(int code){
        // Each getValue() is unboxed to int, so isSpecialShelfCode(9) is true while
        // isSpecialShelfCode(11) is false.
        return code == LIGHT_BAR_MAILNO_LAST_5.getValue() || code == LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue() || code == MAIL_NO_LAST_5.getValue();
    }

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
