/*
 * Shows search history strings, one text row each, and forwards a tap on a row to the base
 * adapter's item click listener with that row's position.
 */
package com.milavan.station.supersearch.ai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;

public class SearchHistoryAdapter extends BaseCommonRecyclerViewAdapter<String> {
    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder{
        private final TextView textView;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_search_history);
        }
    }


    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_history, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        historyViewHolder.textView.setText(mItems.get(position));
        // The listener is checked at bind time, so rows bound before one is set get no click
        // handler until they are bound again. The position passed is the one captured at bind.
        if (mOnItemClickListener != null) {
            historyViewHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position));
        }
    }
}
