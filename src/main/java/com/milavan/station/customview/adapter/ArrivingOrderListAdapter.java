/*
 * Adapts a list of CNStationSearchOrderData to a list view, showing each order's receiver name,
 * company name, mail number and mobile number in four text views. The constructor's list is kept
 * by reference and must not be null, since getCount and getItem call it directly. getView recycles
 * rows through an OrderItemHolder stored in the view tag.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.core.R;

import java.util.List;

public class ArrivingOrderListAdapter extends BaseAdapter {
    private List<CNStationSearchOrderData> data;
    private Context mContext;


    public ArrivingOrderListAdapter(Context context, List<CNStationSearchOrderData> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        OrderItemHolder holder;
        // A new row inflates the item layout and looks up the four text views once; recycled rows
        // read them back from the tag.
        if (convertView == null) {
            holder = new OrderItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_arriving_order_list, null);
            holder.recNameView = convertView.findViewById(R.id.item_rec_name);
            holder.cpNameView = convertView.findViewById(R.id.item_cp_name);
            holder.mailNoView = convertView.findViewById(R.id.item_mailno);
            holder.mobileView = convertView.findViewById(R.id.item_mobile);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }
        CNStationSearchOrderData order = data.get(position);
        // Null entries are skipped, so no getter is called on them.
        if (order != null) {
            holder.recNameView.setText(order.getRecName());
            holder.cpNameView.setText(order.getCpName());
            holder.mailNoView.setText(order.getMailNo());
            holder.mobileView.setText(order.getMobile());
        }
        return convertView;
    }

    /**
     * Caches the four text views of one row so they are looked up only once per inflated view.
     */
    static class OrderItemHolder{
        TextView recNameView;
        TextView cpNameView;
        TextView mailNoView;
        TextView mobileView;
    }


}
