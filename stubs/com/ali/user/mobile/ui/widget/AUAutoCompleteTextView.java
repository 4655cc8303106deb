// Stand-in for the AliUser SDK's UI kit account row: the account field and its drop-down arrow.
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Lays out the account field across the spare width beside the arrow; a tap on the arrow shows the
 * field's drop-down list.
 */
public class AUAutoCompleteTextView extends LinearLayout {
    private final AUAccountAutoCompleteTextView inputView;
    private final ImageView downArrowView;

    public AUAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public AUAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputView = new AUAccountAutoCompleteTextView(context);
        downArrowView = new ImageView(context);
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(downArrowView);
        downArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.showDropDown();
            }
        });
    }

    public AUAccountAutoCompleteTextView getInputView() {
        return inputView;
    }

    public ImageView getDownArrowView() {
        return downArrowView;
    }
}
