/*
 * Lists filter options by their desc text. A click is forwarded to the inherited item click
 * listener with the row's position, and the options come from the inherited mItems list.
 */
package com.milavan.station.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.SearchDeliveryParameterDTO;

import org.jetbrains.annotations.NotNull;

public class ScanToDeliveryFilterAdapter extends BaseCommonRecyclerViewAdapter<SearchDeliveryParameterDTO.BeanOption> {

    public ScanToDeliveryFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        SearchDeliveryParameterDTO.BeanOption item = mItems.get(position);
        ScanToDeliveryFilterViewHolder scanToDeliveryFilterViewHolder = (ScanToDeliveryFilterViewHolder) holder;
        scanToDeliveryFilterViewHolder.nameView.setText(item.desc);
        // The handler is attached only when a listener is already set at bind time. It reports the
        // position captured at that bind, not a position looked up at click time.
        if (mOnItemClickListener != null) {
            scanToDeliveryFilterViewHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position));
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_to_delivery_filter, parent, false);
        return new ScanToDeliveryFilterViewHolder(view);
    }

    private static class ScanToDeliveryFilterViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ScanToDeliveryFilterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_estate_name);
        }
    }
}
