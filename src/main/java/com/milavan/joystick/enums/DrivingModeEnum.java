/*
 * Maps integer driving-mode codes to named modes, each with a description and a flag saying
 * whether operation may continue; the codes are not contiguous.
 */
package com.milavan.joystick.enums;

public enum DrivingModeEnum {
    STANDBY(0, "待机模式", false),
    SELF_DRIVING(1, "自动驾驶模式", true),
    ELECTRONIC_EMERGENCY_STOP(4, "电子急停模式", false),
    PARALLEL_DRIVING(6, "平行驾驶模式", true),
    EMERGENCY_STOP(7, "急停模式", false),
    REMOTE_CONTROL_DRIVING(12, "遥控器模式", false),
    APP_CONTROL_DRIVING(14, "APP控车模式", true),
    UNKNOWN(-1, "未知模式", false);

    private int code;
    private String desc;
    private boolean canContinueOperate;

    DrivingModeEnum(int code, String desc, boolean canContinueOperate) {
        this.code = code;
        this.desc = desc;
        this.canContinueOperate = canContinueOperate;
    }

    /**
     * Searches values() linearly; a code with no match, such as 5, returns UNKNOWN, so this never
     * returns null.
     */
    public static DrivingModeEnum from(int code) {
        for (DrivingModeEnum e : DrivingModeEnum.values()) {
            if (e.getCode() == code) {
                return e;
            }
        }
        return UNKNOWN;
    }

    public boolean canContinueOperate() {
        return canContinueOperate;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
