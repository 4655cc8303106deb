package com.taobao.update.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

/**
 * Ends the dialog once its hide animation is over: the real dismissal (DismissRunnable) is posted
 * to the main thread rather than run inside the animation callback.
 */
class DismissListener implements Animation.AnimationListener {

    final UpdateDialog dialog;

    DismissListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler(Looper.getMainLooper()).post(new DismissRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
