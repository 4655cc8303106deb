/*
 * Binds exception reasons to checkable rows, using desc as the label and localSelected as the
 * checked state. Row clicks go to the inherited item click listener together with the row's
 * position. Rows come from the inherited mItems list.
 */
package com.milavan.station.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.ExceptionReasonListDTO;

import org.jetbrains.annotations.NotNull;

public class ExceptionItemAdapter extends BaseCommonRecyclerViewAdapter<ExceptionReasonListDTO> {

    public ExceptionItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than throwing.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        ExceptionReasonListDTO item = mItems.get(position);
        ExceptionItemViewHolder exceptionItemViewHolder = (ExceptionItemViewHolder) holder;
        exceptionItemViewHolder.checkedText.setText(item.desc);
        // The checked state is set on every bind, because a recycled row would otherwise keep the
        // previous item's state.
        exceptionItemViewHolder.checkedText.setChecked(item.localSelected);
        // The click handler is attached only if a listener exists at bind time; the lambda
        // captures the position the row had when it was bound.
        if (mOnItemClickListener != null) {
            exceptionItemViewHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_to_delivery_exception_item, parent, false);
        return new ExceptionItemViewHolder(view);
    }

    private static class ExceptionItemViewHolder extends RecyclerView.ViewHolder {

        public CheckedTextView checkedText;

        public ExceptionItemViewHolder(View itemView) {
            super(itemView);
            checkedText = itemView.findViewById(R.id.ctv_exception_item);
        }
    }
}
