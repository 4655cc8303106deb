/*
 * Runnable that finishes closing an UpdateDialog by calling superDismiss on the listener's dialog,
 * skipping the animated dismiss that the dialog overrides.
 */
package com.taobao.update.dialog;

import com.taobao.verify.Verifier;

class DismissRunnable implements Runnable {
    DismissRunnable(DismissListener listener) {
        this.listener = listener;
        // Never runs; only references Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    final DismissListener listener;
    @Override
    public void run() {
        listener.dialog.superDismiss();
    }
}
