/*
 * Holds one crash warning as a mutable record: a position, the warning type and a distance, all
 * set by the constructor.
 */
package com.milavan.joystick.entities;

import com.milavan.joystick.enums.CrashWarningEnum;

public class CrashWarningEntity {
    public int position;
    public CrashWarningEnum type;
    public int distance;
    public CrashWarningEntity(int position, CrashWarningEnum type, int distance) {
        this.position = position;
        this.type = type;
        this.distance = distance;
    }
}
