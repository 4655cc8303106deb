/*
 * Enumerates two tone kinds, and getSize returns their count, currently 2.
 */
package com.milavan.station.common_business.utils;

/** 提示音 */

public enum ToneType {
    SOUND_ERROR,
    SOUND_KEYBOARD;
    public static int getSize(){return values().length;}
}
