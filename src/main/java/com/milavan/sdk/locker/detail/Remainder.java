/*
 * Holds the six counts that RemainderViewProvider binds to one list row. Each of the large, medium
 * and small views gets an activated count and a hint count, all set once in the constructor and
 * read directly by the provider.
 */
package com.milavan.sdk.locker.detail;

import com.taobao.verify.Verifier;

/**
 * 驿站剩余的格口情况
 */
class Remainder {

    int largeActivated;
    int largeHint;
    int mediumActivated;
    int mediumHint;
    int smallActivated;
    int smallHint;

    Remainder(int largeActivated, int largeHint, int mediumActivated, int mediumHint, int smallActivated, int smallHint) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.largeActivated = largeActivated;
        this.largeHint = largeHint;
        this.mediumActivated = mediumActivated;
        this.mediumHint = mediumHint;
        this.smallActivated = smallActivated;
        this.smallHint = smallHint;
    }
}
