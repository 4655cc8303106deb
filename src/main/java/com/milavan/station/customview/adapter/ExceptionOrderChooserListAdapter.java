/*
 * Shows packages as plain text rows in an adapter view. getItem returns the package object at a
 * position, so the chooser can act on the one selected.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.mtop.business.datamodel.ShamRockMailQueryData;

import java.util.List;

/**
 * Rows for choosing one of several packages found for a mail number: mail number and logistics
 * company. getItem hands back the package itself.
 */
public class ExceptionOrderChooserListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ShamRockMailQueryData> mOrders;

    public ExceptionOrderChooserListAdapter(Context context, List<ShamRockMailQueryData> orders) {
        mContext = context;
        mOrders = orders;
    }

    @Override
    public int getCount() {
        return mOrders == null ? 0 : mOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; otherwise a new one is created.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // Converts 12 density-independent pixels to pixels; for example, a density of 2.0 gives
        // 24.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        ShamRockMailQueryData order = mOrders.get(position);
        if (order == null) {
            row.setText("");
        } else if (order.getLogisticsCompanyName() == null) {
            row.setText(order.getMailNo());
        } else {
            row.setText(order.getMailNo() + "  " + order.getLogisticsCompanyName());
        }
        return row;
    }
}
