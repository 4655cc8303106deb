/*
 * Shows arrived orders in a list view. Each CNStationSearchOrderData is converted into an Order,
 * both on construction and in swapData, so rows read from Order getters. A row shows sequence
 * number, arrival time, receiver, company, mail number and mobile, plus an order-source tag on the
 * base client version and a resend-SMS control whose look follows the order's resend status. The
 * Context passed in must implement OnButtonClickListener, and a tap on a row's resend button hands
 * that row's Order to it.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.common_business.model.Order;
import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.utils.DataJudgeUtil;

public class MyArrivedOrderListAdapter extends BaseAdapter{
    private Context mContext;
    private List<Order> mOrders;

    /**
     * The hosting context cast to the callback interface, assigned once in the constructor.
     */
    OnButtonClickListener mOnButtonClickListener;
    public interface OnButtonClickListener{
        void onReSendMessageButtonClick(Order order);
    }

    public MyArrivedOrderListAdapter(@NonNull Context context, @NonNull List<CNStationSearchOrderData> data) {
        this.mContext = context;
        mOrders = new ArrayList<>();
        // Each source record becomes its own Order in a new list, so adding or removing items in
        // the caller's list has no effect until swapData is called.
        for(CNStationSearchOrderData searchOrderData : data){
            mOrders.add(new Order(searchOrderData));
        }
        // A failed cast is rethrown with the context's description, so a host lacking the
        // interface fails at construction rather than on the first tap.
        try{
            mOnButtonClickListener = (OnButtonClickListener)context;
        }catch(ClassCastException e){
            throw new ClassCastException(context.toString()+" must implement OnButtonClickListener");
        }
    }

    @Override
    public int getCount() {
        return mOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        ArrivedOrderItemHolder holder;
        if(convertView == null){
            holder = new ArrivedOrderItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_arrived_order_list, null);
            holder.seqNumberView = convertView.findViewById(R.id.item_seq_number);
            holder.arrivedTimeView = convertView.findViewById(R.id.item_arrived_time);
            holder.recNameView = convertView.findViewById(R.id.item_rec_name);
            holder.cpNameView = convertView.findViewById(R.id.item_cp_name);
            holder.mailNoView = convertView.findViewById(R.id.item_mailno);
            holder.mobileView = convertView.findViewById(R.id.item_mobile);
            holder.orderSourceView = convertView.findViewById(R.id.item_order_source);
            holder.resendButton = convertView.findViewById(R.id.resend_sms_button);
            holder.sendingTipView = convertView.findViewById(R.id.sending_message_tip);
            convertView.setTag(holder);
        } else{
            holder = (ArrivedOrderItemHolder) convertView.getTag();
        }
        Order order = mOrders.get(position);
        if(order != null){
            // The order's sequence value is formatted into the sequence_number_desc string
            // resource.
            holder.seqNumberView.setText(mContext.getString(R.string.sequence_number_desc, order.getOrderSeq()));
            holder.arrivedTimeView.setText(order.getArrivedTime());
            holder.recNameView.setText(order.getRecName());
            holder.cpNameView.setText(order.getCompanyName());
            holder.mailNoView.setText(order.getMailNo());
            holder.mobileView.setText(order.getMobile());
            // The source tag is set only on the base client version: trade orders get an orange
            // box and the trade label, all others a grey box and the non-trade label.
            if(MilavanRuntime.getInstance().isBaseClientVersion()) {
                holder.orderSourceView.setVisibility(View.VISIBLE);
                if (DataJudgeUtil.isTradeOrder(order.getOrderSource())) {
                    holder.orderSourceView.setBackgroundResource(R.drawable.shape_retangle_orange);
                    holder.orderSourceView.setText(R.string.order_source_trade);
                } else {
                    holder.orderSourceView.setBackgroundResource(R.drawable.shape_retangle_grey);
                    holder.orderSourceView.setText(R.string.order_source_untrade);
                }
            }
            // A new listener is attached on every bind because rows are recycled; it captures this
            // position's order, so the callback receives the order now on screen rather than one
            // the view showed before.
            holder.resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnButtonClickListener.onReSendMessageButtonClick(order);
                }
            });
            setReSendMessageView(holder, order.getReSendMessageStatus());
        }
        return convertView;
    }


    // 1000: still sending, 1001: resent successfully, 1002: can be resent
    private void setReSendMessageView(@NonNull ArrivedOrderItemHolder holder, int messageStatus){
        // Status 1000 hides the button behind the sending tip, 1002 shows an enabled resend
        // button, and 1001 shows a disabled button with the success text; any other value leaves
        // both views as they were.
        switch (messageStatus){
            case 1000:
                holder.resendButton.setVisibility(View.GONE);
                holder.sendingTipView.setVisibility(View.VISIBLE);
                break;
            case 1002:
                holder.resendButton.setVisibility(View.VISIBLE);
                holder.sendingTipView.setVisibility(View.GONE);
                holder.resendButton.setEnabled(true);
                holder.resendButton.setText(R.string.resend_sms);
                break;
            case 1001:
                holder.resendButton.setVisibility(View.VISIBLE);
                holder.sendingTipView.setVisibility(View.GONE);
                holder.resendButton.setEnabled(false);
                holder.resendButton.setText(R.string.resend_sms_success);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the Order list from new search data and redraws; an empty list shows no rows.
     */
    public void swapData(@NonNull List<CNStationSearchOrderData> data){
        mOrders = new ArrayList<>();
        for(CNStationSearchOrderData searchOrderData : data){
            mOrders.add(new Order(searchOrderData));
        }
        notifyDataSetChanged();
    }


    /**
     * Caches a row's views, including the resend button and sending tip that setReSendMessageView
     * toggles.
     */
    static class ArrivedOrderItemHolder {
        TextView seqNumberView;
        TextView arrivedTimeView;
        TextView recNameView;
        TextView cpNameView;
        TextView mailNoView;
        TextView mobileView;
        TextView orderSourceView;
        Button resendButton;
        TextView sendingTipView;
    }

}
