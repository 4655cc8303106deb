/*
 * A Runnable that also has an onDelayed callback to implement.
 */
package com.milavan.wireless.cdss.comon.limiter;

/**
 * Delayed Callback
 */
public interface DelayedRunnable extends Runnable {

    void onDelayed();
}
