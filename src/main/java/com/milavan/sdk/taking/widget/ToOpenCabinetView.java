/*
 * Inflates a cabinet opening panel with an opening code and one confirm button. Every constructor
 * ends in init, which inflates the layout into this view and binds both children, so the setters
 * work right after construction.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.taking.R;
import com.taobao.verify.Verifier;

public class ToOpenCabinetView extends LinearLayout {

    private Button openCabinetButton;
    private TextView tvOpenCabinetCode;

    public ToOpenCabinetView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public ToOpenCabinetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToOpenCabinetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout must contain both ids; a missing one leaves its field null and the matching
        // setter fails.
        LayoutInflater.from(context).inflate(R.layout.cn_to_open_cabinet, this, true);
        tvOpenCabinetCode = (TextView) findViewById(R.id.tv_open_cabinet_code);
        openCabinetButton = (Button) findViewById(R.id.cn_open_cabinet_confirm_button);
    }

    /**
     * The fields are bound in init and bound again here when the view is inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        tvOpenCabinetCode = (TextView) findViewById(R.id.tv_open_cabinet_code);
        openCabinetButton = (Button) findViewById(R.id.cn_open_cabinet_confirm_button);
    }

    public void setOpenCabinetCode(String code) {
        tvOpenCabinetCode.setText(code);
    }

    /**
     * Each call replaces the button's previous listener.
     */
    public void onOpenCabinet(View.OnClickListener listener) {
        openCabinetButton.setOnClickListener(listener);
    }
}
