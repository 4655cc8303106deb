/*
 * Provides a divider row whose layout, inflated by the base class from layoutId, must contain
 * desc_textView for setDesc to fill.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.delivery.R;

public class DividerDescItemViewHolder extends BaseViewHolder {
    private TextView descTextView;

    public DividerDescItemViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        descTextView = (TextView) findViewById(R.id.desc_textView);
    }

    public void setDesc(String desc) {
        descTextView.setText(desc);
    }
}
