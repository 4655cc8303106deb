package com.milavan.joystick.utils;

/**
 * 配置常量
 */
public interface Constants {
    /**
     * 碰撞预警（高风险）
     */
    int CRASH_WARNING_HIGH_RISK = 60;

    /**
     * 碰撞预警（低风险）
     */
    int CRASH_WARNING_LOW_RISK = 150;
}
