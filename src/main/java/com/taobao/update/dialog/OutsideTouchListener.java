/*
 * Touch handler on the dialog's full-screen mask view. It treats any touch outside the content
 * view's bounds as a press of the positive button, then closes the dialog when it is cancelable.
 */
package com.taobao.update.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.verify.Verifier;

class OutsideTouchListener implements View.OnTouchListener {
    OutsideTouchListener(UpdateDialog dialog) {
        this.dialog = dialog;
        // Never runs; only references Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    final UpdateDialog dialog;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (x < dialog.contentView.getLeft() || x > dialog.contentView.getRight() || y > dialog.contentView.getBottom() || y < dialog.contentView.getTop()) {
            // The view passed is positiveButton, which is null when no positive text was set.
            if (dialog.positiveListener != null){
                dialog.positiveListener.onClick(dialog.positiveButton);
            }
            if (dialog.cancelable) {
                dialog.dismiss();
            }
        }
        // Returning false leaves the event unconsumed, so the mask's normal touch handling still
        // runs.
        return false;
    }
}
