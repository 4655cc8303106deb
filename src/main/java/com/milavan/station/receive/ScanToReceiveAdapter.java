/*
 * Recycler adapter that lists scan-to-receive results, one row per ScanReceiveDTO in the inherited
 * mItems list. onCreateViewHolder inflates a row and keeps its two text views in
 * ReceiveViewHolder. onBindViewHolder then fills in the operation key and a status label, styled
 * blue for success or orange for failure.
 */
package com.milavan.station.receive;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.ScanReceiveDTO;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ScanToReceiveAdapter extends BaseCommonRecyclerViewAdapter<ScanReceiveDTO> {

    public ScanToReceiveAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        List<ScanReceiveDTO> items = mItems;
        // A null list counts as empty, so the view shows no rows before items are set.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int i) {
        // mItems is non-null here whenever getItemCount reported a positive count.
        ScanReceiveDTO data = mItems.get(i);
        ReceiveViewHolder holder = (ReceiveViewHolder) viewHolder;
        holder.receiveNumberView.setText(data.getOperationKey());
        // Success is held as a string and the comparison is case-sensitive, so only the exact text
        // "true" counts; null, "TRUE" or "false" all take the failure branch.
        if (TextUtils.equals("true", data.getSuccess())){
            holder.statusView.setText("领取成功");
            holder.statusView.setTextColor(Color.parseColor("#0078FE"));
            holder.statusView.setBackgroundResource(R.drawable.bg_scan_for_status_normal);
        } else {
            // A failure without a message shows the error style with no text.
            holder.statusView.setTextColor(Color.parseColor("#D8794D"));
            holder.statusView.setBackgroundResource(R.drawable.bg_scan_for_status_error);
            if (!TextUtils.isEmpty(data.getMessage())) {
                holder.statusView.setText(data.getMessage());
            } else {
                // Rows are recycled, so the text must be cleared; otherwise a reused row could
                // keep a message from an earlier item.
                holder.statusView.setText("");
            }
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scan_to_receive, viewGroup, false);
        return new ReceiveViewHolder(view);
    }

    private static class ReceiveViewHolder extends RecyclerView.ViewHolder {
        public TextView receiveNumberView;
        public TextView statusView;

        public ReceiveViewHolder(View itemView) {
            super(itemView);
            receiveNumberView = itemView.findViewById(R.id.tv_receive_number);
            statusView = itemView.findViewById(R.id.tv_receive_status);
        }
    }

}
