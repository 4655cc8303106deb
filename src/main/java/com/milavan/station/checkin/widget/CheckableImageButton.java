/*
 * Image button that keeps a checked flag, flips it on each click and exposes it as the platform
 * checked drawable state so selector drawables can show it. A single optional listener hears about
 * each setChecked call.
 */
package com.milavan.station.checkin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

public class CheckableImageButton extends AppCompatImageButton implements Checkable {
    /**
     * Merged into the drawable state while checked; it holds one entry, which is why
     * onCreateDrawableState asks for one extra slot.
     */
    private static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
    /**
     * Set while the listener runs, so a setChecked call made from inside the listener updates the
     * state without notifying the listener again.
     */
    private boolean mBroadcasting;
    private boolean mChecked = false;
    private CheckableImageButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckableImageButton(Context context) {
        super(context);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    public CheckableImageButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return this.mOnCheckedChangeListener;
    }

    public boolean isChecked() {
        return this.mChecked;
    }

    public int[] onCreateDrawableState(int extraSpace) {
        // The extra slot makes room for CHECKED_STATE_SET when mergeDrawableStates adds it.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (this.isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    public boolean performClick() {
        // Toggling before super.performClick means any click listener already sees the new checked
        // state.
        this.toggle();
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        // The drawable state is refreshed only when the value really changes.
        if (this.mChecked != checked) {
            this.mChecked = checked;
            this.refreshDrawableState();
        }

        // The listener is told on every call, even when the value was already the same, unless a
        // notification is already in progress.
        if (!this.mBroadcasting) {
            this.mBroadcasting = true;
            if (this.mOnCheckedChangeListener != null) {
                this.mOnCheckedChangeListener.onCheckedChanged(this, this.mChecked);
            }

            this.mBroadcasting = false;
        }
    }

    public void setOnCheckedChangeListener(CheckableImageButton.OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    public void toggle() {
        this.setChecked(!this.mChecked);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableImageButton button, boolean isChecked);
    }
}
