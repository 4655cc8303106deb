/*
 * Handle to submitted work that can be cancelled and checked for completion.
 */
package com.milavan.cabinet.iot.common.handler;

public interface Result {
    void cancel();

    boolean isDone();
}
