/*
 * A compound widget combining a region selector label and a mobile number field. Taps on the
 * region label are forwarded to a listener that can be set or replaced at any time. Only the
 * attribute constructor inflates the layout, so the getters and setters need a view built that
 * way.
 */
package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;

public class CNMobileInput extends LinearLayout {

    private TextView selectRegionTV;
    private EditText mobileInput;

    /**
     * Null until setSelectRegionListener is called; taps are ignored while it is null.
     */
    private OnClickListener mOnClickListener;

    public CNMobileInput(Context context) {
        super(context);
    }

    public CNMobileInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CNMobileInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Nothing is inflated in the layout editor preview.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.cnloginsdk_widget_mobile_input, this, true);

            selectRegionTV = (TextView) findViewById(R.id.cnloginsdk_select_region);
            mobileInput = (EditText) findViewById(R.id.cnloginsdk_common_mobile_input);

            // The wrapper reads the field at tap time, so a listener set after construction still
            // takes effect.
            selectRegionTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
        }
    }

    public String getMobile() {
       return mobileInput.getText().toString();
    }

    /**
     * Exposes the field itself so code such as CNCheckSmsCodeInput.setSendSnsCodeListener can read
     * the current number whenever it needs it.
     */
    public EditText getMobileInput() {
        return mobileInput;
    }

    public void setMobile(String mobile) {
        mobileInput.setText(mobile);
    }

    public void setRegion(String region) {
        selectRegionTV.setText(region);
    }

    public void setSelectRegionListener(OnClickListener listener) {
        mOnClickListener = listener;
    }
}
