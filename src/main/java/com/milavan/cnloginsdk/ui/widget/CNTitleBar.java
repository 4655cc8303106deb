/*
 * A title bar with a back button and a title whose background, text, text size, text colour and
 * back visibility come from the CnLoginSDK_TitleBar XML attributes. Pressing back first runs an
 * optional listener and then finishes the hosting Activity. Only the attribute constructor
 * inflates and styles the layout.
 */
package com.milavan.cnloginsdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;

public class CNTitleBar extends RelativeLayout {

    private static final String TAG = "CnLoginSDK.TitleBar";

    protected ImageView backBtn;
    protected TextView titleView;
    protected RelativeLayout rl;

    /**
     * Optional hook run before the Activity is finished; it cannot prevent the finish.
     */
    protected OnClickListener mListener;

    public CNTitleBar(Context context) {
        super(context);
    }

    public CNTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.cnloginsdk_view_titlebar, this, true);

            rl = (RelativeLayout) findViewById(R.id.cnloginsdk_titlebar_container_id);
            backBtn = (ImageView) findViewById(R.id.cnloginsdk_titlebar_back_id);
            titleView = (TextView) findViewById(R.id.cnloginsdk_titlebar_title_id);

            backBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                    ((Activity) context).finish();
                }
            });

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CnLoginSDK_TitleBar);

            // The default is opaque white when no background attribute is given.
            rl.setBackgroundColor(ta.getColor(R.styleable.CnLoginSDK_TitleBar_android_background, 0xffffffff));
            titleView.setText(ta.getString(R.styleable.CnLoginSDK_TitleBar_text));
            // getDimension returns pixels, hence COMPLEX_UNIT_PX. The default is 17sp converted
            // using the display metrics; for example, a scaled density of 2.0 gives 34 px.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.CnLoginSDK_TitleBar_textSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics())));
            // The default is opaque black.
            titleView.setTextColor(ta.getColor(R.styleable.CnLoginSDK_TitleBar_textColor, 0xff000000));

            // The back button shows unless the attribute is false, and it is hidden with INVISIBLE
            // so the title keeps its position.
            if (!ta.getBoolean(R.styleable.CnLoginSDK_TitleBar_backIsShow, true)) {
                backBtn.setVisibility(View.INVISIBLE);
            }

            // The TypedArray is released only after every attribute has been read.
            ta.recycle();
        }
    }

    public CNTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBackLisstener(OnClickListener listener) {
        mListener = listener;
    }

    public void setText(String title) {
        // titleView is null when the bar was not built with the attribute constructor, so the call
        // is then ignored.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
