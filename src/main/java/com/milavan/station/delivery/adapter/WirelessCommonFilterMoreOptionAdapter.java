/*
 * Renders one filter row's choices as tiles and forwards taps to the item click listener that the
 * outer filter adapter sets. A tile's look depends only on the bean's selected flag: a blue
 * stroked background with blue text when selected, and a grey background with dark text otherwise.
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
import com.milavan.station.mtop.business.datamodel.SearchDeliveryParameterDTO;

import org.jetbrains.annotations.NotNull;

public class WirelessCommonFilterMoreOptionAdapter extends BaseCommonRecyclerViewAdapter<SearchDeliveryParameterDTO.BeanOption> {
    public WirelessCommonFilterMoreOptionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        SearchDeliveryParameterDTO.BeanOption item = mItems.get(position);
        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
        optionViewHolder.optionText.setText(item.desc);
        if (item.selected) {
            optionViewHolder.optionText.setBackgroundResource(R.drawable.bg_wireless_common_317df5_4_stroke);
            optionViewHolder.optionText.setTextColor(Color.parseColor("#317df5"));
        } else {
            optionViewHolder.optionText.setBackgroundResource(R.drawable.bg_wireless_common_f4f4f4_4);
            optionViewHolder.optionText.setTextColor(Color.parseColor("#333333"));
        }

        // A tap handler is attached only if a listener was set before this bind, so tiles bound
        // earlier get one only when they are rebound.
        if (mOnItemClickListener != null) {
            // The position is captured at bind time rather than read at tap time, and the outer
            // adapter's notifyDataSetChanged after each tap rebinds the tiles so it stays current.
            optionViewHolder.itemView.setOnClickListener(v -> dispatchItemClick(optionViewHolder, position, v));
        }
    }

    /**
     * Passes the holder's item view and its bound position to the listener.
     */
    private void dispatchItemClick(OptionViewHolder optionViewHolder, int position, View v1) {
        mOnItemClickListener.onItemClick(optionViewHolder.itemView, position);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wireless_common_filter_more_option, parent, false));
    }

    private static class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView optionText;

        public OptionViewHolder(View itemView) {
            super(itemView);
            optionText = (TextView) itemView.findViewById(R.id.tv_option);
        }
    }
}
