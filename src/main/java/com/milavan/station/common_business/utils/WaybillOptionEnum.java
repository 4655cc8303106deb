/*
 * Stores per-waybill options as bits inside a decimal string: each constant's type is a bit mask,
 * addOrRemoveFlag sets or clears that bit, and hasAbility tests it. Blank flags count as "0", and
 * non-numeric flags give null or false. parse maps a single mask back to its constant.
 */
package com.milavan.station.common_business.utils;

import com.milavan.station.foundation.toolkit.text.StringUtil;

import java.util.Objects;

import app.util.MailNoChecker;

/**
 * 二进制标识位
 * <p>
 * 新增类型，追加在现有枚举列表中即可
 */
public enum WaybillOptionEnum {

    /**
     * Masks must be distinct powers of two so that options never share a bit.
     */
    WAYBILL_PRIVACY_MOBILE(1L, "电子面单识别的小号"),
    DY_RECOGNIZE_MOBILE(2L, "DY识别的手机号"),


    ;

    private long type;
    private String desc;

    WaybillOptionEnum(long type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /***
     * 往源标识上面增加或减少一个标识
     */
    public static String addOrRemoveFlag(String flag, WaybillOptionEnum waybillOptionEnums, Boolean isAdd) {
        // A blank flag counts as zero, so adding DY_RECOGNIZE_MOBILE to an empty flag yields "2".
        if (StringUtil.isBlank(flag)) {
            flag = "0";
        }
        if (!MailNoChecker.isNumber(flag)) {
            return null;
        }
        long oriFlag = Long.parseLong(flag);
        // For example, adding mask 2 to "1" gives 1|2 = 3, and removing mask 1 from "3" gives 3 &
        // ~1 = 2.
        if (isAdd) {
            long code = waybillOptionEnums.getType().longValue();
            oriFlag = oriFlag | code;
        } else {
            long code = waybillOptionEnums.getType().longValue();
            oriFlag = oriFlag & (~code);
        }
        return String.valueOf(oriFlag);
    }

    /***
     * 判断flag是否包含该标识
     */
    public static boolean hasAbility(String flag, WaybillOptionEnum waybillOptionEnums) {
        if (StringUtil.isBlank(flag)) {
            flag = "0";
        }
        if (!MailNoChecker.isNumber(flag)) {
            return false;
        }
        long oriFlag = Long.parseLong(flag);
        long code = waybillOptionEnums.getType().longValue();
        // For example, "3" with mask 2 gives 3&2 = 2, so true; "1" gives 0, so false.
        return (oriFlag & code) > 0;
    }


    public static WaybillOptionEnum parse(Long operationType) {
        if(Objects.isNull(operationType)){
            return null;
        }
        for(WaybillOptionEnum option : values()){
            // Only an exact single mask matches, so a combined value such as 3 returns null.
            if(Objects.equals(option.getType(),operationType)){
                return option;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public Long getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Enum constants are shared across the process, so this changes the mask that parse and the
     * flag methods use everywhere.
     */
    public void setType(Long type) {
        this.type = type;
    }
}
