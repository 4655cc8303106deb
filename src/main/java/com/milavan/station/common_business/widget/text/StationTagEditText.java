/*
 * Extends the state EditText so that it always shows a right arrow, using a default selector
 * drawable when no right drawable came from XML or from the single-argument constructor. A focus
 * listener switches the type to BLACK while the field has focus and back to NORMAL when it loses
 * focus. A RED or BLUE type set by a caller is left alone in both cases.
 */
package com.milavan.station.common_business.widget.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.station.common_business.R;

public class StationTagEditText extends StationStateEditText {


    public StationTagEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    /**
     * Recorded on each focus change but not read anywhere else in this class.
     */
    private boolean isHasFocus = false;

    public StationTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public StationTagEditText(Context context) {
        super(context);

        init();
    }

    private void init() {
        if (mRightDrawable == null) {
            mRightDrawable = getResources().getDrawable(R.drawable.wh_icon_arrow_selector);
            mRightDrawable.setBounds(0, 0,
                    mRightDrawable.getIntrinsicWidth(),
                    mRightDrawable.getIntrinsicHeight());
        }

        setRightDrawableVisible(true);

        // A View keeps only one focus listener, so a later setOnFocusChangeListener call replaces
        // this type switching.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isHasFocus = hasFocus;

                if (hasFocus) {
                    if (StationTagEditText.this.getType() != RED && StationTagEditText.this.getType() != BLUE) {
                        StationTagEditText.this.setType(BLACK);
                    }
                } else {
                    if (StationTagEditText.this.getType() != RED && StationTagEditText.this.getType() != BLUE) {
                        StationTagEditText.this.setType(NORMAL);
                    }
                }

                // Runs on every focus change, so a drawable hidden earlier, for example by
                // setForbiddenTouchEvent(true), reappears.
                StationTagEditText.this.setRightDrawableVisible(true);
            }
        });
    }
}
