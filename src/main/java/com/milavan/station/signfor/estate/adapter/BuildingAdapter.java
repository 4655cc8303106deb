/*
 * Shows building choices from BuildingSelectDTO as a RecyclerView list of names, one row per
 * BeanBuilding, using the base adapter's mItems and mOnItemClickListener. Each row reuses the
 * estate row layout and reports a tap on the whole row together with its position.
 */
package com.milavan.station.signfor.estate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.BuildingSelectDTO;

import org.jetbrains.annotations.NotNull;

public class BuildingAdapter extends BaseCommonRecyclerViewAdapter<BuildingSelectDTO.BeanBuilding> {

    public BuildingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        BuildingSelectDTO.BeanBuilding item = mItems.get(position);
        final BuildingViewHolder buildingViewHolder = (BuildingViewHolder) holder;

        buildingViewHolder.nameView.setText(item.buildingName);

        // Taps anywhere on the row are reported. The listener gets the position captured at bind
        // time and is attached only if it was registered before binding.
        if (mOnItemClickListener != null) {
            buildingViewHolder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClick(view, position));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the same layout and text view id as EstateAdapter, so building and estate lists
        // look alike.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_send_home_estate, viewGroup, false);
        return new BuildingViewHolder(view);
    }

    private static class BuildingViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public BuildingViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_estate_name);
        }
    }
}
