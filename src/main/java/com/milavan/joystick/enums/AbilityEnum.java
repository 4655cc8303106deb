package com.milavan.joystick.enums;

/**
 * Capability flags, one per feature named in each comment.
 */
public enum AbilityEnum {
    REMOTE_CONTROL,//遥控
    GUARDIAN,//防撞
    MULTI_CHANNEL;//多通道
}
