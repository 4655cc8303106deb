/*
 * List adapter that shows each NetworkDiagnostic as a name/value row. The row's texts come from
 * the map built by NetworkDiagnostic.getSummary. Each row uses one holder with two text views,
 * created in onCreateViewHolder and filled in onBindViewHolder.
 */
package com.milavan.station.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.wenger_apm.nrm.domain.NetworkDiagnostic;

import java.util.List;
import java.util.Map;

public class NetworkDiagnoseResultAdapter extends BaseCommonRecyclerViewAdapter<NetworkDiagnostic> {
    public NetworkDiagnoseResultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder below.
        ResultViewHolder itemHolder = (ResultViewHolder) holder;

        NetworkDiagnostic diagnostic = mItems.get(position);
        Map<String, String> summary = NetworkDiagnostic.getSummary(diagnostic);

        for (String key : summary.keySet()) {
            String value = summary.get(key);
            itemHolder.tvName.setText(key);
            itemHolder.tvValue.setText(value);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_network_diagnose_result, parent, false);
        return new ResultViewHolder(item);
    }

    /**
     * Caches the name and value views so binding does not search the layout again on each recycle.
     */
    private static class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvValue;

        public ResultViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}
