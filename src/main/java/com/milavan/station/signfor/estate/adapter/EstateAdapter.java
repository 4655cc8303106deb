/*
 * Shows estate choices from BuildingSelectDTO as a RecyclerView list of names, one row per
 * BeanEstate, reading items and the click listener from the base adapter. It mirrors
 * BuildingAdapter, shares its row layout, and reports taps on a whole row along with the bound
 * position.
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

public class EstateAdapter extends BaseCommonRecyclerViewAdapter<BuildingSelectDTO.BeanEstate> {

    public EstateAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of touching a null mItems, so the list stays empty until items are
        // supplied.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        BuildingSelectDTO.BeanEstate item = mItems.get(position);
        // The cast holds because onCreateViewHolder only creates EstateViewHolder instances.
        final EstateViewHolder estateViewHolder = (EstateViewHolder) holder;

        estateViewHolder.nameView.setText(item.estateName);

        // Without a registered listener, this adapter leaves the row without a click handler; when
        // a listener is set, the position it receives is fixed at bind time.
        if (mOnItemClickListener != null) {
            estateViewHolder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClick(view, position));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_send_home_estate, viewGroup, false);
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
