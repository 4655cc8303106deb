/*
 * Moves and resizes a view with property animators. animateHide slides the view down and
 * animateBack returns it to place, while animateLonger stretches its layout height to the screen
 * height and animateLongerBack restores the height it saved. Each pair shares state: isHidden
 * makes hide and back alternate and lets each cancel the other's running set, and originHeight is
 * written by animateLonger and read by animateLongerBack. The constructor reads the screen height
 * once. The two static methods are separate one-shot slides that keep no state.
 */
package com.milavan.sdk.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

/**
 * 动画
 *
 */
public class MAnimationUtil {

	/**
	 * Display height in pixels, captured at construction; it is the hide distance for an
	 * unmeasured view and the stretched height.
	 */
	private int screenHeight;
	private boolean isHidden;
	AnimatorSet hideAnimatorSet;
	AnimatorSet backAnimatorSet;
	AnimatorSet decreaseHeightAnimatorSet;
	AnimatorSet increaseHeightAnimatorSet;
	/**
	 * Height saved by animateLonger before stretching; it starts at 0, so calling
	 * animateLongerBack before any animateLonger shrinks the view to zero height.
	 */
	private int originHeight;

	public MAnimationUtil(Context context) {
		isHidden = false;
		originHeight = 0;
		WindowManager wm = (WindowManager) context
				.getSystemService(android.content.Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;
	}

	public static void translateUp(View target, int pixY, long startOffset,
			long duration, boolean fillAfter) {
		// A TranslateAnimation moves only the drawn image, not the layout, so with fillAfter false
		// the view snaps back at the end; negative Y is upward, so pixY 100 slides from 0 to -100.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				0, 0, 0, -pixY);
		translateAnimation.setStartOffset(startOffset);
		translateAnimation.setDuration(duration);
		translateAnimation.setFillAfter(fillAfter);
		target.startAnimation(translateAnimation);
	}

	public static void translateBack(View target, int pixY, long startOffset,
			long duration, boolean fillAfter) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				0, 0, -pixY, 0);
		translateAnimation.setStartOffset(startOffset);
		translateAnimation.setDuration(duration);
		translateAnimation.setFillAfter(fillAfter);
		target.startAnimation(translateAnimation);
	}

	public void animateBack(View target) {
		// Acts only after a hide; repeated calls do nothing until animateHide runs again.
		if (!isHidden) {
			return;
		}
		isHidden = false;
		if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
			hideAnimatorSet.cancel();
		}
		if (backAnimatorSet == null || !backAnimatorSet.isRunning()) {
			backAnimatorSet = new AnimatorSet();
			final int h = -target.getHeight();
			// With a single value the animator starts from the current translationY, so an
			// interrupted hide is reversed from wherever it stopped.
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target,
					"translationY", new float[] { 0 }).setDuration(300L);
			if (Build.VERSION.SDK_INT < 11) {
				objectAnimator.addListener(new PreHoneyComeAnimationListener(
						target, h));
			}
			backAnimatorSet.playTogether(new Animator[] { objectAnimator });
			backAnimatorSet.start();
		}
	}

	public void animateHide(View target) {
		if (isHidden) {
			return;
		}
		isHidden = true;
		if (backAnimatorSet != null && backAnimatorSet.isRunning()) {
			backAnimatorSet.cancel();
		}
		if (hideAnimatorSet == null || !hideAnimatorSet.isRunning()) {
			hideAnimatorSet = new AnimatorSet();
			// An unmeasured view reports height 0, so the screen height is used to keep the move
			// distance nonzero.
			int h = target.getHeight() > 0 ? target.getHeight() : screenHeight;
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target,
					"translationY", new float[] { h }).setDuration(300L);
			if (Build.VERSION.SDK_INT < 11) {
				objectAnimator.addListener(new PreHoneyComeAnimationListener(
						target, h));
			}
			hideAnimatorSet.playTogether(new Animator[] { objectAnimator });
			hideAnimatorSet.start();
		}
	}

	public void animateLonger(final View target) {
		if ((decreaseHeightAnimatorSet != null && decreaseHeightAnimatorSet
				.isRunning())
				|| (increaseHeightAnimatorSet != null && increaseHeightAnimatorSet
						.isRunning())) {
			// A height animation already in flight blocks a new one, so a stretch and a restore
			// never run over each other.
			return;
		} else {
			increaseHeightAnimatorSet = new AnimatorSet();
			originHeight = target.getHeight();
			ValueAnimator va = ValueAnimator.ofInt(target.getHeight(),
					screenHeight);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					// Each frame writes the interpolated height into the layout params and
					// reassigns them, which requests a new layout; the view must already have
					// layout params.
					int value = (Integer) animator.getAnimatedValue();
					ViewGroup.LayoutParams layoutParams = target
							.getLayoutParams();
					layoutParams.height = value;
					target.setLayoutParams(layoutParams);
				}
			});
			va.setDuration(100);
			increaseHeightAnimatorSet.play(va);
			increaseHeightAnimatorSet.start();
		}
	}

	public void animateLongerBack(final View target) {
		if ((increaseHeightAnimatorSet != null && increaseHeightAnimatorSet
				.isRunning())
				|| (decreaseHeightAnimatorSet != null && decreaseHeightAnimatorSet
						.isRunning())) {
			return;
		} else {
			decreaseHeightAnimatorSet = new AnimatorSet();
			ValueAnimator va = ValueAnimator
					.ofInt(screenHeight, originHeight);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int value = (Integer) animator.getAnimatedValue();
					ViewGroup.LayoutParams layoutParams = target
							.getLayoutParams();
					layoutParams.height = value;
					target.setLayoutParams(layoutParams);
				}
			});
			va.setDuration(100);
			decreaseHeightAnimatorSet.play(va);
			decreaseHeightAnimatorSet.start();
		}
	}

	private class PreHoneyComeAnimationListener implements Animator.AnimatorListener {
		private View target;
		private int moveDistance;

		public PreHoneyComeAnimationListener(View target, int moveDistance) {
			this.target = target;
			this.moveDistance = moveDistance;
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Shifts the view's real layout bounds by the same distance when the animation ends,
			// so its position matches the translation; hide passes +height and back passes
			// -height.
			target.layout(target.getLeft(), target.getTop() + moveDistance,
					target.getRight(), target.getBottom() + moveDistance);
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationStart(Animator animation) {
		}
	}
}
