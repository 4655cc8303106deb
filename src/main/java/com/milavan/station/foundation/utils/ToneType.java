/*
 * Tone kinds; their count from getSize sets ToneUtil's stream limit.
 */
package com.milavan.station.foundation.utils;

public enum ToneType {

    SOUND_ERROR, SOUND_KEYBOARD;

    public static int getSize() {
        return ToneType.values().length;
    }

}
