/*
 * Binds rejected-order records to list rows. The reject mode passed to the constructor decides, at
 * bind time, whether the reason, time and button label come from the station-reject fields or the
 * buyer-reject fields. It is compared case-insensitively with "sta_reject" and "buyer_reject". A
 * tap on a row's button only forwards that row's order to the registered OnButtonClickListener,
 * and the adapter never changes the order. The button shows success only after the order's reverse
 * flag is set and the row is bound again.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.utils.DataJudgeUtil;

import java.util.List;

public class MyRejectOrderListAdapter extends BaseAdapter {

    public interface OnButtonClickListener {
        void onOrderStatusReverseButtonClick(CNStationSearchOrderData order);
    }

    /**
     * Package-private and may be null. The click handler reads it at tap time, so a listener set
     * after rows are bound still receives clicks.
     */
    OnButtonClickListener mOnButtonClickListener;
    private Context mContext;
    /**
     * Held by reference. getCount and getItem read it directly, so it must be non-null, and
     * outside changes show up after the list is refreshed.
     */
    private List<CNStationSearchOrderData> data;
    /**
     * Must be non-null, since getView and updateStatusReverseButton call equalsIgnoreCase on it. A
     * value that matches neither mode sets no reason, time or button label, so a recycled row
     * keeps what it showed before.
     */
    private String mRejectMode;

    public MyRejectOrderListAdapter(Context context, List<CNStationSearchOrderData> data,
                                    String rejectMode) {
        mContext = context;
        this.data = data;
        mRejectMode = rejectMode;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Nullable
    @Override
    public View getView(int i, @Nullable View view, ViewGroup viewGroup) {
        RejectOrderViewHolder holder;
        // 获取View对象
        if (null == view) {
            // A new row looks up its child views once and stores them in the tag. Recycled rows
            // reuse that holder, so every bind must overwrite every shown field.
            holder = new RejectOrderViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_reject_order_list, null);
            holder.rejectReasonView = (TextView) view.findViewById(R.id.item_reject_reason);
            holder.rejectTimeView = (TextView) view.findViewById(R.id.item_reject_time);
            holder.recNameView = (TextView) view.findViewById(R.id.item_rec_name);
            holder.cpNameView = (TextView) view.findViewById(R.id.item_cp_name);
            holder.mailNoView = (TextView) view.findViewById(R.id.item_mailno);
            holder.mobileView = (TextView) view.findViewById(R.id.item_mobile);
            holder.orderSourceView = (TextView) view.findViewById(R.id.item_order_source);
            holder.statusReverseButton = (Button) view
                    .findViewById(R.id.status_reverse_button);
            view.setTag(holder);
        } else {
            holder = (RejectOrderViewHolder) view.getTag();
        }
        final CNStationSearchOrderData orderData = data.get(i);
        // A null entry skips binding, so a recycled row keeps the previous order's content and
        // listener.
        if (orderData != null) {
            if (mRejectMode.equalsIgnoreCase("sta_reject")) {
                holder.rejectReasonView.setText(mContext.getString(R.string.data_center_station_reject_reason, orderData.getStaRejectReason()));
                holder.rejectTimeView.setText(orderData.getStaRejectTime());
            } else if (mRejectMode.equalsIgnoreCase("buyer_reject")) {
                holder.rejectReasonView.setText(mContext.getString(R.string.data_center_buyer_reject_reason, orderData.getBuyerRejectReason()));
                holder.rejectTimeView.setText(orderData.getBuyerRejectTime());
            }

            holder.recNameView.setText(orderData.getRecName());
            holder.cpNameView.setText(orderData.getCpName());
            holder.mailNoView.setText(orderData.getMailNo());
            holder.mobileView.setText(orderData.getMobile());

            // The source badge is made visible only in the base client version. Otherwise its
            // visibility stays as the layout or an earlier bind left it.
            if (MilavanRuntime.getInstance().isBaseClientVersion()) {
                holder.orderSourceView.setVisibility(View.VISIBLE);
                if(DataJudgeUtil.isTradeOrder(orderData.getOrderSource())){
                    holder.orderSourceView.setBackgroundResource(R.drawable.shape_retangle_orange);
                    holder.orderSourceView.setText(R.string.order_source_trade);
                }else{
                    holder.orderSourceView.setBackgroundResource(R.drawable.shape_retangle_grey);
                    holder.orderSourceView.setText(R.string.order_source_untrade);
                }
            }

            // A new listener on each bind captures this row's orderData, so a recycled row never
            // fires for the order it showed before.
            holder.statusReverseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnButtonClickListener != null) {
                        mOnButtonClickListener
                                .onOrderStatusReverseButtonClick(orderData);
                    }
                }
            });

            updateStatusReverseButton(holder, orderData.isStatusReverseSuccess());
        }

        return view;
    }

    class RejectOrderViewHolder {
        TextView rejectReasonView;
        TextView rejectTimeView;
        TextView recNameView;
        TextView cpNameView;
        TextView mailNoView;
        TextView mobileView;
        TextView orderSourceView;
        Button statusReverseButton;
    }

    private void updateStatusReverseButton(@NonNull RejectOrderViewHolder holder, final boolean isStatusReverseSuccess) {
        // A completed order gets a disabled button with the success text. Otherwise the button is
        // enabled again, which also undoes a disabled state left on a recycled row.
        if (isStatusReverseSuccess) {
            holder.statusReverseButton.setEnabled(false);
            holder.statusReverseButton.setText(R.string.data_center_reject_cancle_success);
        } else {
            holder.statusReverseButton.setEnabled(true);
            if(mRejectMode.equalsIgnoreCase("sta_reject")){
                holder.statusReverseButton.setText(R.string.data_center_station_reject_cancle);
            } else if(mRejectMode.equalsIgnoreCase("buyer_reject")){
                holder.statusReverseButton.setText(R.string.data_center_buyer_reject_cancle);
            }
        }
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return mOnButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
    }

}
