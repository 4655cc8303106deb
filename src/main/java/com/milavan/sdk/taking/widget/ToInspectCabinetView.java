/*
 * Inflates a cabinet inspection panel into itself and exposes its two buttons and its re-open text
 * only through listener setters. Every constructor chains to the three-argument one, so init runs
 * once per instance and binds the fields before any setter can be called. onFinishInflate binds
 * the same ids again.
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

public class ToInspectCabinetView extends LinearLayout {

    private Button injectButton;
    private Button confirmButton;
    private TextView reOpenCabinet;
    public ToInspectCabinetView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public ToInspectCabinetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToInspectCabinetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing true attaches the inflated layout to this view, so the findViewById calls below
        // search it.
        LayoutInflater.from(context).inflate(R.layout.cn_inspect_cabinat_view, this, true);
        injectButton = (Button) findViewById(R.id.inject_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        reOpenCabinet = (TextView) findViewById(R.id.tv_reopen_cabinet);
    }

    /**
     * The buttons are bound in init and bound again here when the view is inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        injectButton = (Button) findViewById(R.id.inject_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        reOpenCabinet = (TextView) findViewById(R.id.tv_reopen_cabinet);

    }

    /**
     * Attaches the reject listener to the button held in injectButton; a later call replaces the
     * earlier listener.
     */
    public void onReject(View.OnClickListener listener) {
        injectButton.setOnClickListener(listener);
    }

    public void onConfirm(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
    /**
     * The re-open entry is a TextView, but it takes a click listener the same way as the buttons.
     */
    public void onReOpenCabinet(View.OnClickListener listener) {
        reOpenCabinet.setOnClickListener(listener);
    }
}
