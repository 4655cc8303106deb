/*
 * RecyclerView adapter that shows each delivery reply as a row with its waybill number and status
 * message, reading items from the base adapter's mItems list.
 */
package com.milavan.station.delivery;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryDTO;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;

/**
 * 末端配送扫码交接 列表
 */
public class ScanToDeliveryAdapter extends BaseCommonRecyclerViewAdapter<ScanDeliveryDTO> {

	public ScanToDeliveryAdapter(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_to_delivery, parent, false);
		return new ItemViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ScanDeliveryDTO item = mItems.get(position);
		final ItemViewHolder viewHolder = (ItemViewHolder) holder;
		viewHolder.mTvNumber.setText(item.mailNo);

        // An empty message shows a fixed failure text in orange #D8794D. Any other message is
        // shown as it is, in green #98EB6C only when it exactly equals one of the three success
        // texts, and orange otherwise. Example: a success text with a trailing space shows orange.
        if (TextUtils.isEmpty(item.message)) {
            viewHolder.mTvStatus.setText("扫描失败");
            viewHolder.mTvStatus.setTextColor(Color.parseColor("#D8794D"));
        } else {
            viewHolder.mTvStatus.setText(item.message);
            if ("扫派成功".equals(item.message) || "扫描成功".equals(item.message) || "扫码成功".equals(item.message)) {
                viewHolder.mTvStatus.setTextColor(Color.parseColor("#98EB6C"));
            } else {
                viewHolder.mTvStatus.setTextColor(Color.parseColor("#D8794D"));
            }
        }
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return (mItems != null) ? mItems.size() : 0;
	}

	/**
	 * Holds the number and status text views found once per row.
	 */
	private static class ItemViewHolder extends RecyclerView.ViewHolder {
		public TextView mTvNumber;
		public TextView mTvStatus;

		public ItemViewHolder(View itemView) {
			super(itemView);
			mTvNumber = itemView.findViewById(R.id.tv_delivery_number);
			mTvStatus = itemView.findViewById(R.id.tv_delivery_status);
		}
	}
}
