// Stand-in for Beehive's player state holder (not served by any registry): the current state;
// setting the same state again reports no change.
package com.alipay.mobile.beehive.video.utils;

public class PlayerStateUtils {
    private int state;

    public int getState() {
        return state;
    }

    /** True when the state changed. */
    public synchronized boolean setState(int newState) {
        if (state == newState) {
            return false;
        }
        state = newState;
        return true;
    }
}
