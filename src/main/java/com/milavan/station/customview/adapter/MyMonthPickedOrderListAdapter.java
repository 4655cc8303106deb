/*
 * Binds each row of the month's picked-up orders to a recycled row view. getView inflates
 * item_month_picked_order once per new row and caches its seven text views in a Holder tag. On
 * each bind it fills them from the order at that position. The order-source tag is shown only when
 * MilavanRuntime reports the base client version. The list reference is never copied, so getCount
 * and getView always read the caller's current contents.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.CNStationSearchOrderData;
import com.milavan.station.utils.DataJudgeUtil;

import java.util.List;

/**
 * Rows of the month's picked-up packages: sequence number, pickup time, receiver, mobile, company
 * and mail number; the base client version also tags trade and non-trade orders. The list is the
 * caller's, shown as it stands on each notifyDataSetChanged.
 */
public class MyMonthPickedOrderListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference and never copied. Additions the caller makes show after
     * notifyDataSetChanged.
     */
    private final List<CNStationSearchOrderData> mOrders;

    public MyMonthPickedOrderListAdapter(Context context, List<CNStationSearchOrderData> orders) {
        mContext = context;
        mOrders = orders;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not called for it.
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
        Holder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row root's layout_ attributes
            // without adding the row to the list; the list adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_month_picked_order, parent, false);
            holder = new Holder();
            holder.seqNumberView = convertView.findViewById(R.id.item_seq_number);
            holder.pickupTimeView = convertView.findViewById(R.id.item_pickup_time);
            holder.recNameView = convertView.findViewById(R.id.item_rec_name);
            holder.mobileView = convertView.findViewById(R.id.item_mobile);
            holder.cpNameView = convertView.findViewById(R.id.item_cp_name);
            holder.mailNoView = convertView.findViewById(R.id.item_mailno);
            holder.orderSourceView = convertView.findViewById(R.id.item_order_source);
            // The Holder rides on the view's tag, so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CNStationSearchOrderData order = mOrders.get(position);
        if (order != null) {
            // The order's sequence value is formatted into the sequence_number_desc string
            // resource rather than shown bare.
            holder.seqNumberView.setText(mContext.getString(R.string.sequence_number_desc, order.getOrderSeq()));
            holder.pickupTimeView.setText(order.getPickupTime());
            holder.recNameView.setText(order.getRecName());
            holder.mobileView.setText(order.getMobile());
            holder.cpNameView.setText(order.getCpName());
            holder.mailNoView.setText(order.getMailNo());
            // Visibility is set in both branches because a recycled row may carry the state of an
            // earlier bind.
            if (MilavanRuntime.getInstance().isBaseClientVersion()) {
                holder.orderSourceView.setVisibility(View.VISIBLE);
                // DataJudgeUtil decides from the order source: trade orders get the orange shape
                // and trade text, all others the grey shape and non-trade text.
                if (DataJudgeUtil.isTradeOrder(order.getOrderSource())) {
                    holder.orderSourceView.setBackgroundResource(R.drawable.shape_retangle_orange);
                    holder.orderSourceView.setText(R.string.order_source_trade);
                } else {
                    holder.orderSourceView.setBackgroundResource(R.drawable.shape_retangle_grey);
                    holder.orderSourceView.setText(R.string.order_source_untrade);
                }
            } else {
                holder.orderSourceView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's text views, one per field shown.
     */
    static class Holder {
        TextView seqNumberView;
        TextView pickupTimeView;
        TextView recNameView;
        TextView mobileView;
        TextView cpNameView;
        TextView mailNoView;
        TextView orderSourceView;
    }
}
