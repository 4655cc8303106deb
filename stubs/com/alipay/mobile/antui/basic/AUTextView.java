// Stand-in for the AntUI text view (not served by any registry): a plain TextView.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AUTextView extends TextView {

    public AUTextView(Context context) {
        super(context);
    }

    public AUTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
