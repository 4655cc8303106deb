/*
 * A title bar that inflates st_user_tag_notice into itself and keeps the back view and the message
 * text view. Each of the three constructors calls init, so setBackListener and setTagMessage work
 * after any of them. The setters only forward a click listener or text to those inflated views.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.core.R;

public class UserTagTitleBar extends RelativeLayout {

    RelativeLayout mRootView;
    View mBack;
    TextView mTag;

    public UserTagTitleBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated views directly to this layout, so
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.st_user_tag_notice,
                this);
        mBack = findViewById(R.id.user_tag_notice_back);
        mTag = (TextView)findViewById(R.id.user_tag_notice_msg);
    }

    /**
     * Replaces any earlier listener on the back view.
     */
    public void setBackListener(View.OnClickListener backListener) {
        mBack.setOnClickListener(backListener);
    }

    public void setTagMessage(String content) {
        mTag.setText(content);
    }

    public UserTagTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserTagTitleBar(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
