/*
 * An EditText that adds a custom error drawable state and a right compound drawable that reacts to
 * taps and can be hidden. The right drawable is kept in mRightDrawable, so hiding only clears the
 * displayed slot and showing puts it back, while onTouchEvent matches taps against that slot's
 * area.
 */
package com.milavan.wireless.uikit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.milavan.wireless.uikit.R;

public class StateEditText extends EditText {

    /**
     * 监听右侧button的点击事件
     */
    public interface RightDrawableClickListener {
        void onRightDrawableClick();
    }
    
    /**
     *  用于设置error状态，被验证函数没验证过去的时候需要调setErrorState(true);
     */
    private static final int[] STATE_ERROR = {R.attr.state_error};
    protected Drawable mRightDrawable;
    private boolean mIsErrorState = false;
    private RightDrawableClickListener mRightDrawableClickListener;
    private boolean isVisible = true;

    /**
     * Skips init, so mRightDrawable stays null until setRightDrawable is called.
     */
    public StateEditText(Context context) {
        super(context);
    }

    public StateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mRightDrawable = getCompoundDrawables()[2];
        setRightDrawableVisible(true);
    }

    public boolean isErrorState() {
        return mIsErrorState;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for the single state in
        // STATE_ERROR; setErrorState calls refreshDrawableState, which reruns this.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mIsErrorState) {
            mergeDrawableStates(drawableState, STATE_ERROR);
        }
        return drawableState;
    }

    /**
     * 右侧button的点击触发事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] == null) {
                return super.onTouchEvent(event);
            }

            // The hit area spans the drawable plus its compound padding, between the text area's
            // right edge and the inner padding edge; e.g. width 400, padding 16 and total right
            // padding 72 give x strictly between 328 and 384.
            boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));

            if (isVisible && isInnerWidth) {
                if (mRightDrawableClickListener != null) {
                    mRightDrawableClickListener.onRightDrawableClick();
                }
            }
        }

        // Also reached after the listener fires, so normal EditText handling still runs on the
        // same event.
        return super.onTouchEvent(event);
    }

    public void setErrorState(boolean aIsError) {
        mIsErrorState = aIsError;
        refreshDrawableState();
    }

    public void setRightDrawable(int drawableId, RightDrawableClickListener clickListener) {
        mRightDrawable = getResources().getDrawable(drawableId);
        setRightDrawableClickListener(clickListener);
        setRightDrawableVisible(true);
    }

    public void setRightDrawableClickListener(RightDrawableClickListener listener) {
        mRightDrawableClickListener = listener;
    }

    public void setRightDrawableVisible(boolean visible) {
        isVisible = visible;
        final Drawable rightIcon = visible ? mRightDrawable : null;
        if (rightIcon != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its intrinsic size first; the other three slots are passed back unchanged.
            rightIcon.setBounds(0, 0, rightIcon.getIntrinsicWidth(), rightIcon.getIntrinsicHeight());
        }
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightIcon,
                getCompoundDrawables()[3]);
    }
}
