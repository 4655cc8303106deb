/*
 * Binds StationEstateInfoDTO entries to RecyclerView rows that show each estate name. The item
 * list and the optional click listener come from the base adapter, and a row tap is passed on with
 * the row's position.
 */
package com.milavan.station.checkin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.checkin.R;
import com.milavan.station.checkin.response.StationEstateInfoDTO;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;

import org.jetbrains.annotations.NotNull;

public class EstateAdapter extends BaseCommonRecyclerViewAdapter<StationEstateInfoDTO> {

    public EstateAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Returns zero when no list has been set yet, so binding never runs against a null list.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        StationEstateInfoDTO stationEstateInfoDTO = mItems.get(position);

        // The cast is valid because onCreateViewHolder creates only EstateViewHolder.
        EstateViewHolder estateViewHolder = (EstateViewHolder) holder;

        estateViewHolder.nameView.setText(stationEstateInfoDTO.getEstateName());

        // The listener is checked when a row is bound, so it must be set before binding for taps
        // to be handled.
        if (null != mOnItemClickListener) {
            estateViewHolder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClick(view, position));
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row layout serves BuildingAdapter, and both adapters fill tv_estate_name.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_package_item_send_home_estate, parent, false);
        return new EstateViewHolder(view);
    }

    private static class EstateViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public EstateViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_estate_name);
        }
    }
}
