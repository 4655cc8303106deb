/*
 * Edit text whose right arrow icon stays visible in every focus state, while focus switches the
 * colour type between BLACK and NORMAL unless it is RED or BLUE.
 */
package com.milavan.station.widgets.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.station.core.R;

/**
 * 右侧带箭头图标的编辑框
 *
 */
public class StationTagEditText extends StationStateEditText {
    private boolean isHasFocus = false;

    public StationTagEditText(Context context) {
        super(context);
        init();
    }

    public StationTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StationTagEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // mRightDrawable is null when the one-argument base constructor ran or the layout gave no
        // right drawable; the arrow is then loaded with its intrinsic bounds.
        if (mRightDrawable == null) {
            mRightDrawable = getResources().getDrawable(R.drawable.wh_icon_arrow_selector);
            mRightDrawable.setBounds(0, 0, mRightDrawable.getIntrinsicWidth(), mRightDrawable.getIntrinsicHeight());
        }
        // 默认可见
        setRightDrawableVisible(true);

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                isHasFocus = hasFocus;
                if (hasFocus) {
                    if(getType() != RED && getType() != BLUE){
                        setType(BLACK);
                    }

                } else {
                    if(getType() != RED && getType() != BLUE){
                        setType(NORMAL);
                    }
                }
                // Reapplies mRightDrawable after each focus change, so the arrow returns even if a
                // caller had hidden it.
                setRightDrawableVisible(true);//焦点去掉， 不去掉文本框右边的下拉箭头

            }
        });
    }
}
