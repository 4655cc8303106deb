/*
 * Shows an error prompt, chosen by a PromptEventEnum, for one second and then hides it.
 * updatePrompt sets the image and background on the UI thread and calls start, which shows the
 * view and schedules the hide, dropping any earlier pending hide. onVisibilityChanged runs a flash
 * animator from Pop.flash while the view is visible and cancels it when hidden. stop drops the
 * pending hide and hides the view at once.
 */
package com.milavan.joystick.widgets;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.joystick.R;
import com.milavan.joystick.enums.PromptEventEnum;
import com.milavan.joystick.utils.pop.Pop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class StatusErrorPromptView extends FrameLayout {

    ImageView promptImageView;
    private Disposable hideDisposable;
    /**
     * Created on the first show and reused for every later show.
     */
    private AnimatorSet flashAnimator;

    public StatusErrorPromptView(@NonNull Context context) {
        // Every constructor goes through the three-argument one, so init runs exactly once.
        this(context, null);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_status_error_prompt, this, true);
        promptImageView = findViewById(R.id.img_error_prompt);
    }

    public StatusErrorPromptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusErrorPromptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void start() {
        setVisibility(View.VISIBLE);

        // Dropping the earlier hide lets each new prompt last its full second: a prompt arriving
        // 800ms after another is hidden 1000ms later, not 200ms later.
        if (hideDisposable != null) {
            hideDisposable.dispose();
            hideDisposable = null;
        }
        hideDisposable = AndroidSchedulers.mainThread().scheduleDirect(() -> {
            setVisibility(View.GONE);
        }, 1000L, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Android also calls this when an ancestor's visibility changes; visibility is that of
        // changedView.
        if (visibility == View.VISIBLE) {
            if (flashAnimator == null) {
                flashAnimator = Pop.flash(this);
            }
            flashAnimator.start();
        } else if (flashAnimator != null) {
            flashAnimator.cancel();
        }
    }

    public void stop() {
        // Cancelling the pending hide stops a later scheduled call from changing visibility again.
        if (hideDisposable != null) {
            hideDisposable.dispose();
            hideDisposable = null;
        }
        setVisibility(View.GONE);
    }

    public void updatePrompt(PromptEventEnum promptEventEnum) {
        // Posting to the view's message queue runs the update on the UI thread, so callers on
        // other threads can use this method.
        post(() -> {
            int resId = promptEventEnum.getResId();
            promptImageView.setImageResource(resId);

            setBackgroundResource(promptEventEnum.getBgDrawableResId());

            start();
        });
    }
}
