/*
 * Renders tip tags: each row shows tagName, and the color field picks one of two background and
 * text-color pairs. Value "2" gets the second pair. Value "1" and every other value, null
 * included, get the first pair. The rows have no click handling.
 */
package com.milavan.station.delivery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2DTO;

public class ScanToDeliveryTipsAdapter extends BaseCommonRecyclerViewAdapter<ScanDeliveryV2DTO.BeanTips> {

    public ScanToDeliveryTipsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScanToDeliveryTipsViewHolder scanToDeliveryTipsViewHolder = (ScanToDeliveryTipsViewHolder) holder;
        ScanDeliveryV2DTO.BeanTips item = mItems.get(position);
        scanToDeliveryTipsViewHolder.tipView.setText(item.tagName);
        // Comparing from the literal side keeps a null color from throwing; null simply falls
        // through to the default branch.
        if ("1".equals(item.color)) {
            scanToDeliveryTipsViewHolder.tipView.setBackgroundResource(R.drawable.bg_wireless_common_f2f7fd_4);
            scanToDeliveryTipsViewHolder.tipView.setTextColor(Color.parseColor("#005BE5"));
        } else if ("2".equals(item.color)) {
            scanToDeliveryTipsViewHolder.tipView.setBackgroundResource(R.drawable.bg_wireless_common_fef4f4_4);
            scanToDeliveryTipsViewHolder.tipView.setTextColor(Color.parseColor("#FF4949"));
        } else {
            scanToDeliveryTipsViewHolder.tipView.setBackgroundResource(R.drawable.bg_wireless_common_f2f7fd_4);
            scanToDeliveryTipsViewHolder.tipView.setTextColor(Color.parseColor("#005BE5"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_wireless_tips, parent, false);
        return new ScanToDeliveryTipsViewHolder(view);
    }

    private static class ScanToDeliveryTipsViewHolder extends RecyclerView.ViewHolder {

        public TextView tipView;

        public ScanToDeliveryTipsViewHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.tv_tips);
        }
    }
}
