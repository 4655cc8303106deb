/*
 * Declares the single callback that fires when an ANR trace file is seen.
 */
package com.milavan.cabinet.iot.exception.anr;

public interface IANRCallback {

    /**
     * anr监听回调
     */
    void onANRDetected();
}
