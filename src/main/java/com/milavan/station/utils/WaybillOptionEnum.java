/*
 * Stores waybill options as bit flags packed into a decimal string: addOrRemoveFlag sets or clears
 * one constant's bit and hasAbility tests it, both treating a blank string as "0". parse maps a
 * numeric type back to its constant.
 */
package com.milavan.station.utils;

import android.os.Build;

import com.milavan.station.foundation.toolkit.text.StringUtil;

import java.util.Objects;

public enum WaybillOptionEnum {
    /**
     * Each type is a distinct power of two, so flags combine by OR without colliding; a new
     * constant has to take the next free bit for the set, clear and test logic to keep working.
     */
    WAYBILL_PRIVACY_MOBILE(1L, "电子面单识别的小号"),
    DY_RECOGNIZE_MOBILE(2L , "DY识别的手机号")   ;
    private String desc ;
    private long type ;

    WaybillOptionEnum(long type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * 添加；删除
     */
    public static String addOrRemoveFlag(String source, WaybillOptionEnum option, Boolean include) {
        if (StringUtil.isBlank(source)) {
            source = "0";
        }
        if (!StringUtils.isNumeric(source)) {
            return null;
        }
        // A digit string too large for a long makes parseLong throw, and nothing here catches it.
        // Example: "1" with DY_RECOGNIZE_MOBILE and include true gives 1|2, returned as "3"; "3"
        // with WAYBILL_PRIVACY_MOBILE and include false gives 3 & ~1, returned as "2".
        long flag = Long.parseLong(source);
        // include is unboxed here, so it must not be null.
        if (include) {
            flag = flag | option.getType();
        } else {
            flag = flag & (~option.getType());
        }

        return String.valueOf(flag);
    }

    /**
     * 是否有某个能力
     */
    public static boolean hasAbility(String source, WaybillOptionEnum option) {
        if (StringUtil.isBlank(source)) {
            source = "0";
        }
        if (!StringUtils.isNumeric(source)) {
            return false;
        }
        long flag = Long.parseLong(source);

        // Example: "3" tested against type 2 gives 3 & 2 = 2, so true; "1" gives 0, so false.
        return ((flag & option.getType()) > 0) ;
    }

    public static WaybillOptionEnum parse(Long type) {
        if (type == null) {
            return null;
        }
        for (WaybillOptionEnum waybillOptionEnum : values()) {
            // Matching only happens on KitKat or later, so on older SDKs every lookup returns
            // null. Objects.equals compares the boxed Long from getType with type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Objects.equals(waybillOptionEnum.getType(), type)) {
                return waybillOptionEnum;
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

    /**
     * Enum constants are single shared instances, so these setters change the value for every user
     * in the process.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(Long type) {
        this.type = type;
    }
}
