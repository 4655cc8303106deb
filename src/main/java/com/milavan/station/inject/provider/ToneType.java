/*
 * Names two tone kinds; getSize() counts the constants through values(), so it gives 2 now and
 * follows any constant added later.
 */
package com.milavan.station.inject.provider;

import com.taobao.verify.Verifier;

public enum ToneType {
    /**
     * handler sound
     */
    SOUND_ERROR,SOUND_KEYBOARD;

    ToneType() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static int getSize(){
        ToneType[] toneTypes = values();
        return toneTypes.length;
    }
}
