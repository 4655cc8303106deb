/*
 * Maps guardian status codes 0 to 3 to named states with a description; unlike DrivingModeEnum, it
 * offers no lookup by code.
 */
package com.milavan.joystick.enums;

public enum GuardianStatusEnum {
    NORMAL(0, "未触发防撞"), // 未触发防撞
    TRIGGERED(1, "触发防撞"), // 触发防撞
    LOST(2, "防撞失效"), // 防撞失效
    DISABLED(3, "防撞关闭"); // 防撞关闭

    private int status;
    private String desc;
    GuardianStatusEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }
}
