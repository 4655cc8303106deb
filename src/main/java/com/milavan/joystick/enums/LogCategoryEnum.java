/*
 * Categories whose names JoystickLogger sends as the log category key.
 */
package com.milavan.joystick.enums;

public enum LogCategoryEnum {
    JOYSTICK_NETWORK,
    JOYSTICK_OPERATE,
    JOYSTICK_EXPOSURE,
    UI_EVENT
}
