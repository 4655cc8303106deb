/*
 * Adapts a list of station records to plain TextView rows for a list view. The list can be swapped
 * through updateData, and each row's text and weight are rebuilt from its record whenever the list
 * view asks for that row.
 */
package com.milavan.station.init.login;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.mtop.business.datamodel.StationSwitchCompanyData;

import java.util.List;

/**
 * Rows of the station lists (station switch page, user info page): the station name (else the enterprise
 * name) and its status, the selected row in bold.
 */
public class SwitchCpAdapter extends BaseAdapter {
    private List<StationSwitchCompanyData> mData;
    private final Context mContext;

    public SwitchCpAdapter(List<StationSwitchCompanyData> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Shows another list (or the same list after its rows changed).
     */
    public void updateData(List<StationSwitchCompanyData> data) {
        // The caller's list object itself is kept, so later changes to it show once
        // notifyDataSetChanged runs again.
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public StationSwitchCompanyData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            // Turns 16dp into pixels for this display, e.g. 32px at density 2.0; it is set only on
            // new views, since recycled ones keep their padding.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        StationSwitchCompanyData item = getItem(position);
        // The station name wins and the enterprise name is the fallback; a status is appended in
        // full-width parentheses, e.g. "Station A（open）".
        String name = item.stationName != null ? item.stationName : item.enterpriseName;
        if (item.stationStatusDesc != null) {
            name = name + "（" + item.stationStatusDesc + "）";
        }
        textView.setText(name);
        // Set on every call because a recycled row may still be bold from the row it showed
        // before.
        textView.setTypeface(null, item.isSelected ? Typeface.BOLD : Typeface.NORMAL);
        return textView;
    }
}
