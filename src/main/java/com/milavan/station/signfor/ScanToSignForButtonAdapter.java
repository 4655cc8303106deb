/*
 * Renders a list of ScanToSignForDTO.Button entries as text labels in a RecyclerView, reading
 * items and the click listener from the shared base adapter fields. onCreateViewHolder inflates
 * one label row per item, and onBindViewHolder fills it, hiding rows whose display flag is false
 * and forwarding label clicks along with the bound position.
 */
package com.milavan.station.signfor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.ScanToSignForDTO;

import org.jetbrains.annotations.NotNull;

public class ScanToSignForButtonAdapter extends BaseCommonRecyclerViewAdapter<ScanToSignForDTO.Button> {

    public ScanToSignForButtonAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        final ScanToSignForDTO.Button button = mItems.get(position);
        // The cast needs no check because onCreateViewHolder only ever returns ButtonViewHolder.
        final ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
        if (button.display) {
            buttonViewHolder.labelView.setVisibility(View.VISIBLE);
            buttonViewHolder.labelView.setText(button.name);

            // The click listener is attached only if one was registered before this bind, and the
            // position passed on is the one captured at this bind.
            if (mOnItemClickListener != null) {
                buttonViewHolder.labelView.setOnClickListener(view -> mOnItemClickListener.onItemClick(view, position));
            }
        } else {
            // A hidden button takes no space in the list, since GONE removes the label from layout
            // rather than just making it invisible.
            buttonViewHolder.labelView.setVisibility(View.GONE);
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scan_to_sign_button, viewGroup, false);
        return new ButtonViewHolder(view);
    }

    private static class ButtonViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_scan_to_sign_button);
        }
    }
}
