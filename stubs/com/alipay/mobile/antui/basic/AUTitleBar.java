// Stand-in for the AntUI title bar (not served by any registry): a plain LinearLayout.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AUTitleBar extends LinearLayout {

    public AUTitleBar(Context context) {
        super(context);
    }

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
