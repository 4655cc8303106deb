package com.milavan.joystick.enums;

/**
 * App 遥控控制意图
 */
public enum RemoteControlIntentEnum {
    /**
     * Tells whether remote control is plain driving or meant to start autonomous driving.
     */
    NORMAL, //普通遥控
    TO_AUTO_DRIVE //启动自动驾驶
}
