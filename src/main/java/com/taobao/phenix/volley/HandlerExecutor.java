/*
 * Runs each command by posting it to the given Handler, so it executes on that Handler's thread
 * rather than the caller's; the Delivery is only stored here.
 */
package com.taobao.phenix.volley;

import android.os.Handler;

import com.taobao.verify.Verifier;

import java.util.concurrent.Executor;

/**
 * Executor that posts every command to a {@link Handler}.
 */
class HandlerExecutor implements Executor {
    final Delivery delivery;

    final Handler handler;

    HandlerExecutor(Delivery delivery, Handler handler) {
        this.delivery = delivery;
        this.handler = handler;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
