// Stand-in for the AntUI icon-font view (not served by any registry): a plain TextView.
package com.alipay.mobile.antui.iconfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AUIconView extends TextView {

    public AUIconView(Context context) {
        super(context);
    }

    public AUIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
