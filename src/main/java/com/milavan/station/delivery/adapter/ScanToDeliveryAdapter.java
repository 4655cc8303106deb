/*
 * Shows one scan result per row: the mail number plus a status text whose color depends on the
 * message. Three exact success messages get the success color. An empty or missing message shows a
 * fixed failure text instead. The rows have no click handling.
 */
package com.milavan.station.delivery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryDTO;

public class ScanToDeliveryAdapter extends BaseCommonRecyclerViewAdapter<ScanDeliveryDTO> {

    public ScanToDeliveryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScanDeliveryDTO item = mItems.get(position);
        ScanToDeliveryViewHolder scanToDelivery = (ScanToDeliveryViewHolder) holder;
        scanToDelivery.numberView.setText(item.mailNo);
        // TextUtils.isEmpty treats both null and "" as empty, and both cases show the fixed
        // failure text in the failure color.
        if (TextUtils.isEmpty(item.message)) {
            scanToDelivery.statusView.setText("扫描失败");
            scanToDelivery.statusView.setTextColor(Color.parseColor("#D8794D"));
        } else {
            scanToDelivery.statusView.setText(item.message);
            // Matching uses exact string equality against three literals; any other message is
            // shown as is but in the failure color. Text and color are both set on every bind, so
            // a recycled row never keeps the previous color.
            if ("扫派成功".equals(item.message) || "扫描成功".equals(item.message) || "扫码成功".equals(item.message)) {
                scanToDelivery.statusView.setTextColor(Color.parseColor("#98EB6C"));
            } else {
                scanToDelivery.statusView.setTextColor(Color.parseColor("#D8794D"));
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_to_delivery, parent, false);
        return new ScanToDeliveryViewHolder(view);
    }

    private static class ScanToDeliveryViewHolder extends RecyclerView.ViewHolder {

        public TextView numberView;
        public TextView statusView;

        public ScanToDeliveryViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_delivery_number);
            statusView = itemView.findViewById(R.id.tv_delivery_status);
        }
    }
}
