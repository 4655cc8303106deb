/*
 * A minimal checkbox drawn purely through its background drawable, which flips between the checked
 * and unchecked images each time a touch begins. Every constructor starts it unchecked, and
 * isChecked reports the current state.
 */
package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.milavan.cnloginsdk.R;

public class SimpleCheckBox extends View {

    private boolean mChecked = false;

    public SimpleCheckBox(Context context) {
        this(context, null);
    }

    public SimpleCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.cnloginsdk_checkbox_unchecked);
    }

    /**
     * Toggles the state and swaps the background so the image always matches mChecked.
     */
    private synchronized void changeChecked(){
        mChecked = !mChecked;
        if (mChecked) {
            setBackgroundResource(R.drawable.cnloginsdk_checkbox_checked);
        }else {
            setBackgroundResource(R.drawable.cnloginsdk_checkbox_unchecked);
        }
        postInvalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The toggle happens on press down, so each new touch flips the state once even if the
        // finger then leaves the view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            changeChecked();
        }
        // The event still reaches the base View, so its usual click and pressed handling keeps
        // working.
        return super.onTouchEvent(event);
    }
}
