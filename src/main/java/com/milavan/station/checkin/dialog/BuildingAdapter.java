/*
 * Binds BuildingSelectDTO.BeanBuilding entries to RecyclerView rows that show each buildingName.
 * The base adapter holds the item list and the optional click listener, and a row tap is passed to
 * that listener with the row's position.
 */
package com.milavan.station.checkin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.checkin.R;
import com.milavan.station.checkin.response.BuildingSelectDTO;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;

import org.jetbrains.annotations.NotNull;

public class BuildingAdapter extends BaseCommonRecyclerViewAdapter<BuildingSelectDTO.BeanBuilding> {

    public BuildingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException, so the adapter can be
        // attached before any items arrive.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        BuildingSelectDTO.BeanBuilding beanBuilding = mItems.get(position);

        // The cast holds because onCreateViewHolder returns only BuildingViewHolder.
        BuildingViewHolder buildingViewHolder = (BuildingViewHolder) holder;

        buildingViewHolder.nameView.setText(beanBuilding.buildingName);

        // The listener is read at bind time, so rows bound before it is set do not respond to taps
        // until they are bound again.
        if (null != mOnItemClickListener) {
            buildingViewHolder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClick(view, position));
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the estate row layout and its tv_estate_name view, so building rows look like
        // estate rows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_package_item_send_home_estate, parent, false);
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
