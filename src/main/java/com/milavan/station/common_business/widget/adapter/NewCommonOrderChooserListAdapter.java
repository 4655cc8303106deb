/*
 * Binds a list of mail query results to rows of a ListView-style chooser, each row showing the
 * logistics company, mail number, receiver name and receiver mobile of one entry. Rows are
 * recycled through a holder kept in the view tag. The time value given to the constructor is only
 * stored and handed back by getMtopTotalTime.
 */
package com.milavan.station.common_business.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.common_business.R;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;

import java.util.List;

public class NewCommonOrderChooserListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Backing list, kept as given. getCount, getItem and getView all index into it, so it must not
     * be null.
     */
    private final List<MBNewCommonMailQueryData> data;
    /**
     * Holds the item of the row most recently bound. Each getView call overwrites it.
     */
    private MBNewCommonMailQueryData orderData;
    private long mtopTotalTime;

    public NewCommonOrderChooserListAdapter(Context context, List<MBNewCommonMailQueryData> data, long mtopTotalTime) {
        this.mContext = context;
        this.data = data;
        this.mtopTotalTime = mtopTotalTime;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot and not the entry when the list
        // changes order.
        return position;
    }

    public long getMtopTotalTime() {
        return mtopTotalTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder2;
        // A new row inflates the layout and caches its four text views in a holder stored as the
        // view tag. A recycled row reuses that holder and skips the findViewById lookups.
        if (convertView == null) {
            viewHolder2 = new ViewHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_recv_list_item, null);
            viewHolder2.companyView = convertView.findViewById(R.id.tv_query_reuslt_company);
            viewHolder2.numberView = convertView.findViewById(R.id.tv_query_reuslt_number);
            viewHolder2.receiverView = convertView.findViewById(R.id.tv_query_reuslt_receiver);
            viewHolder2.mobileView = convertView.findViewById(R.id.tv_query_result_mobile);
            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) convertView.getTag();
        }

        MBNewCommonMailQueryData item = data.get(position);
        orderData = item;
        // Each of the four fields is set on every bind, with an empty string when its value is
        // missing, so a recycled row does not keep the previous entry's text.
        if (orderData != null) {
            if (orderData.getLogisticsCompanyName() != null) {
                viewHolder2.companyView.setText(orderData.getLogisticsCompanyName());
            } else {
                viewHolder2.companyView.setText("");
            }
            if(orderData.getMailNo() != null){
                viewHolder2.numberView.setText(orderData.getMailNo());
            } else {
                viewHolder2.numberView.setText("");
            }
            // Receiver name and mobile come from the nested customer info. Either a null info
            // object or an empty value clears the field.
            if(orderData.getCustomInfoDTO() != null && !TextUtils.isEmpty(orderData.getCustomInfoDTO().getName())){
                viewHolder2.receiverView.setText(orderData.getCustomInfoDTO().getName());
            } else {
                viewHolder2.receiverView.setText("");
            }
            if(orderData.getCustomInfoDTO() != null && !TextUtils.isEmpty(orderData.getCustomInfoDTO().getMobile())){
                viewHolder2.mobileView.setText(orderData.getCustomInfoDTO().getMobile());
            } else {
                viewHolder2.mobileView.setText("");
            }
        }
        return convertView;
    }

    /**
     * Caches a row's four text views so that binding a recycled row needs no view lookups.
     */
    private static class ViewHolder2 {
        TextView companyView;
        TextView numberView;
        TextView receiverView;
        TextView mobileView;
    }
}
