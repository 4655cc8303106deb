/*
 * Lists the three gear selections: D1, D2 and R.
 */
package com.milavan.joystick.enums;

public enum GearEnum {
    D1, D2, R
}
