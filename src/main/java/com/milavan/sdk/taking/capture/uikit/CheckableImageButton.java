/*
 * An image button that keeps a checked flag, flips it on each click, shows it to drawables as the
 * checked state and reports setChecked calls to one optional listener. performClick toggles before
 * calling the superclass, so click listeners already see the new state. The mBroadcasting flag
 * stops a listener that calls setChecked from being notified again inside its own callback.
 */
package com.milavan.sdk.taking.capture.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

import com.milavan.sdk.common.util.Log;

public class CheckableImageButton extends ImageButton implements Checkable {
    private static final String DEBUG_TAG = CheckableImageButton.class.getSimpleName();

    /**
     * Starts unchecked and changes only through setChecked, which toggle and performClick both
     * reach.
     */
    private boolean mChecked = false;
    private boolean mBroadcasting;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public CheckableImageButton(Context context) {
        super(context);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        Log.d(DEBUG_TAG, "setChecked:"+checked);
        if (mChecked != checked) {
            mChecked = checked;
            // Makes the view rebuild its drawable state through onCreateDrawableState, so a
            // state_checked selector picks the matching image.
            refreshDrawableState();
        }

        // This runs even when the value did not change, so the listener hears every call. A
        // setChecked made from inside the listener still updates mChecked but is not broadcast
        // again.
        if (!mBroadcasting) {
            mBroadcasting = true;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
            mBroadcasting = false;
        }

    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for state_checked without
        // overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    public static interface OnCheckedChangeListener
    {
        /**
         * Called when the checked state of a Checkable has changed.
         *
         * @param buttonView The button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        void onCheckedChanged(CheckableImageButton buttonView, boolean isChecked);
    }

    /** The same listener in the form the station's scanner screen sets. */
    public interface CheckableImgBtnOnCheckedChangeListener extends OnCheckedChangeListener {
        void onCheckedChange(CheckableImageButton btn, boolean isCheck);

        /**
         * Forwards the standard callback to onCheckedChange, so an implementer writes only the
         * shorter method and can still be set as a plain OnCheckedChangeListener.
         */
        @Override
        default void onCheckedChanged(CheckableImageButton buttonView, boolean isChecked) {
            onCheckedChange(buttonView, isChecked);
        }
    }

    public OnCheckedChangeListener getmOnCheckedChangeListener() {
        return mOnCheckedChangeListener;
    }

    /**
     * Only one listener is held: setting another replaces it, and null turns notification off.
     */
    public void setmOnCheckedChangeListener(OnCheckedChangeListener mOnCheckedChangeListener) {
        this.mOnCheckedChangeListener = mOnCheckedChangeListener;
    }
}
