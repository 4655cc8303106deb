/*
 * Defines the two sync frame kinds, each tied to an integer code.
 */
package com.milavan.wireless.cdss.core;

/**
 * Sync Frame Type Define
 */
public enum FrameType {
    DATA_FRAME(1),
    CONTROL_FRAME(2);

    private int type;

    FrameType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Scans the constants linearly. Codes other than 1 and 2 return null.
     */
    public static FrameType get(int v) {

        for (FrameType type : FrameType.values()) {
            if (type.getType() == v) {
                return type;
            }
        }
        return null;
    }
}
