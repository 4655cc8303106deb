/*
 * Runnable that shows a toast message through the registered UpdateRuntime.uiReminder when
 * TaskExecutor runs it.
 */
package com.taobao.update.framework;

import com.taobao.verify.Verifier;

final class ToastRunnable implements Runnable {
    final String message;
    ToastRunnable(String message) {
        this.message = message;
        // Never runs; only references Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    @Override
    public void run() {
        UpdateRuntime.uiReminder.toast(message);
    }
}
