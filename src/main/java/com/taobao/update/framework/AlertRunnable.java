/*
 * Runnable that passes a confirmation message and its UserAction to the registered
 * UpdateRuntime.uiReminder. UpdateRuntime.showConfirm queues it on TaskExecutor.
 */
package com.taobao.update.framework;

import com.taobao.update.adapter.notify.UserAction;
import com.taobao.verify.Verifier;

final class AlertRunnable implements Runnable {
    final String message;
    final UserAction action;
    AlertRunnable(String message, UserAction action) {
        this.message = message;
        this.action = action;
        // Never runs; only references Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    @Override
    public void run() {
        // uiReminder is read when the task runs, not when it is queued.
        UpdateRuntime.uiReminder.alertForConfirm(message, action);
    }
}
