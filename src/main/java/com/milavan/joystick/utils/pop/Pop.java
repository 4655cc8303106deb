package com.milavan.joystick.utils.pop;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Attention animations of the remote control's prompts.
 */
public final class Pop {
    private Pop() {
    }

    /** A repeating fade out and in of the view; the caller starts and cancels it. */
    public static AnimatorSet flash(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.2f, 1f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        return set;
    }
}
