package com.milavan.station.customview.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for pick-up codes: the code is shown in a bold face so it stands out in the row.
 */
public class DABTextView extends TextView {

    public DABTextView(Context context) {
        super(context);
        init();
    }

    public DABTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DABTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
