/*
 * Distinguishes the two kinds of crash warning a CrashWarningEntity can carry.
 */
package com.milavan.joystick.enums;

public enum CrashWarningEnum {
    OBSTACLE, // 障碍物防撞预警
    GUARDIAN // 防撞预警
}
