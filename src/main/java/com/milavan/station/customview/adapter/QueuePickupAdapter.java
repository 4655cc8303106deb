package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.customview.view.QueueChildListView;
import com.milavan.station.mtop.business.datamodel.QueryPickupBaseMode;
import com.milavan.station.mtop.business.datamodel.QueuePickupSingleData;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per queued user on the campus call-number page: the queue number and mobile, a "过号"
 * (skip) button, and the user's orders as a checkable child list (QueuePickupCHildAdapter). The
 * rows share the page's list, so checking an order changes its pickout flag in place.
 */
public class QueuePickupAdapter extends BaseAdapter {

    public interface IQueueAdapterPassNumber {
        /**
         * The user of the given queue id did not come; the page removes the queue entry.
         */
        void lostQueue(String passNumberId);

        /**
         * An order's pickout flag changed; the page recounts the selection.
         */
        void onChecked();
    }

    private final Context mContext;
    private final List<QueuePickupSingleData> mDataList;
    private IQueueAdapterPassNumber mListener;

    public QueuePickupAdapter(Context context, List<QueuePickupSingleData> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setListener(IQueueAdapterPassNumber listener) {
        mListener = listener;
    }

    /**
     * The queues that have at least one order marked for pick-up, each with only those orders.
     * The page sends this list, as JSON, with the batch pick-up request.
     */
    public List<QueuePickupSingleData> getPickupMode() {
        List<QueuePickupSingleData> result = new ArrayList<QueuePickupSingleData>();
        for (QueuePickupSingleData queue : mDataList) {
            List<QueryPickupBaseMode> picked = new ArrayList<QueryPickupBaseMode>();
            if (queue.getUserCollectOrderInfoList() != null) {
                for (QueryPickupBaseMode order : queue.getUserCollectOrderInfoList()) {
                    if (order.isPickout()) {
                        picked.add(order);
                    }
                }
            }
            if (!picked.isEmpty()) {
                QueuePickupSingleData item = new QueuePickupSingleData();
                item.setQueueId(queue.getQueueId());
                item.setQueueNum(queue.getQueueNum());
                item.setMobile(queue.getMobile());
                item.setUserCollectOrderInfoList(picked);
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public QueuePickupSingleData getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            LinearLayout header = new LinearLayout(mContext);
            header.setOrientation(LinearLayout.HORIZONTAL);
            holder.title = new TextView(mContext);
            header.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.passButton = new Button(mContext);
            holder.passButton.setText("过号");
            header.addView(holder.passButton);
            row.addView(header);
            holder.childList = new QueueChildListView(mContext);
            row.addView(holder.childList);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final QueuePickupSingleData data = mDataList.get(position);
        holder.title.setText(data.getQueueNum() + "  " + (data.getMobile() == null ? "" : data.getMobile()));
        holder.passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.lostQueue(data.getQueueId());
                }
            }
        });
        QueuePickupCHildAdapter childAdapter = new QueuePickupCHildAdapter(mContext, data);
        childAdapter.setCheckListener(new QueuePickupCHildAdapter.CheckCallback() {
            @Override
            public void onChecked(String queueId, List<QueryPickupBaseMode> queueChilItemList) {
                if (mListener != null) {
                    mListener.onChecked();
                }
            }
        });
        holder.childList.setAdapter(childAdapter);
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        Button passButton;
        QueueChildListView childList;
    }
}
