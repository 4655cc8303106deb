/*
 * Dialog showing the explanation text PermissionActivity collects while the system permission
 * prompt is open; getContentView supplies its layout and initView keeps the text view from it.
 */
package com.milavan.station.permission;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.foundation.dialog.basic.TopBaseDialog;

public class PermissionDescDialog extends TopBaseDialog {
    private TextView mTvExplain;

    public PermissionDescDialog(Context context) {
        super(context);
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_permission_desc, null);
    }

    @Override
    protected void initView(View contentView) {
        mTvExplain = contentView.findViewById(R.id.tv_permission_explain);
    }

    /**
     * Needs initView to have run, since mTvExplain is only set there.
     */
    public void setContent(String content) {
        this.mTvExplain.setText(content);
    }
}
