package com.milavan.joystick.enums;

/**
 * Selects between the normal and the minimal interface mode.
 */
public enum RunningMode {
    NORMAL, // 正常模式
    SIMPLE // 极简模式
}
