/*
 * Callbacks that report a stream transfer's start, its current-of-total progress and its finish.
 */
package com.milavan.print.core.resource;

public interface StreamProgress {

    void start();


    void progress(long current, long total);


    void finish();
}
