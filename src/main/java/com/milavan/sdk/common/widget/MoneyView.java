/*
 * A TextView that shows the last two characters of any text longer than two characters at 64% of
 * the normal size. Null text and the exact placeholder "--.--" are passed through unchanged, as is
 * any text of two or fewer characters.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class MoneyView extends TextView {

    public MoneyView(Context context) {
        super(context);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setText(CharSequence text, BufferType type) {

        if (text == null || text.equals("--.--")) {
            super.setText(text, type);
            return;
        }

        int len = text.length();

        if (len > 2) {

            // 最后两位显示为小号字体
            Spannable sp = new SpannableString(text);
            // Example: "123.45" has length 6, so the span covers indices 4 to 6 and only "45" is
            // shrunk. A text like "12" falls through unchanged.
            sp.setSpan(new RelativeSizeSpan(0.64f), len - 2, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            super.setText(sp, type);

            return;
        }
        super.setText(text, type);
    }
}
