/*
 * Shows BarcodeItemModel entries as rows of barcode text, each followed by a divider line except
 * the last. All rows share one layout, and a tap goes to the base adapter's click listener with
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
import com.milavan.station.checkin.model.BarcodeItemModel;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;

import org.jetbrains.annotations.NotNull;

public class MultiBarcodeAdapter extends BaseCommonRecyclerViewAdapter<BarcodeItemModel> {

    public MultiBarcodeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        BarcodeItemModel barcodeItemModel = mItems.get(position);
        MultiBarcodeViewHolder multiBarcodeViewHolder = (MultiBarcodeViewHolder) holder;
        multiBarcodeViewHolder.barcodeView.setText(barcodeItemModel.getBarcode());
        // With three items, positions 0 and 1 show the line and position 2 hides it. The else
        // branch restores visibility because a recycled holder may still have the line hidden from
        // an earlier last row.
        if (mItems.size() - 1 == position) {
            multiBarcodeViewHolder.lineView.setVisibility(View.GONE);
        } else {
            multiBarcodeViewHolder.lineView.setVisibility(View.VISIBLE);
        }
        // A tap handler is attached only if a listener exists at bind time. MultiBarcodeDialog
        // sets its listener before it hands over the items.
        if (null != mOnItemClickListener) {
            holder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClick(view, position));
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_package_item_multi_barcode, parent, false);
        return new MultiBarcodeViewHolder(view);
    }


    private static class MultiBarcodeViewHolder extends RecyclerView.ViewHolder {

        public TextView barcodeView;

        public View lineView;

        public MultiBarcodeViewHolder(View view) {
            super(view);
            barcodeView = view.findViewById(R.id.tv_barcode);
            lineView = view.findViewById(R.id.line_view);
        }
    }

}
