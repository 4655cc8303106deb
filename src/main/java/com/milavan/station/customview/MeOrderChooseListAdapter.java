/*
 * Backs a list view of queried mail orders, showing the logistics company, the mail number, the
 * receiver name and the mobile number for each order. getView inflates a row once, caches its four
 * text views in a ViewHolder on the view's tag, and rebinds them for each position. The list is
 * kept by reference, so changes to it show once the adapter is told its data changed.
 */
package com.milavan.station.customview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.common_business.model.MENewMailQueryData;
import com.milavan.station.core.R;

import java.util.List;

public class MeOrderChooseListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getItem read it directly.
     */
    private List<MENewMailQueryData> data;
    // 上下文
    private Context mContext;
    /**
     * Holds only the item bound by the latest getView call and is overwritten on every call.
     */
    private MENewMailQueryData orderData;

    public MeOrderChooseListAdapter(Context context, List<MENewMailQueryData> data) {
        this.mContext = context;
        this.data = data;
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
        // The position doubles as the id, so ids do not stay with an order when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view already carries its ViewHolder in the tag, so the four lookups happen
        // only when a row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_recv_list_item, null);
            viewHolder.companyTextView = (TextView)convertView.findViewById(R.id.tv_query_reuslt_company);
            viewHolder.mailNoTextView = (TextView)convertView.findViewById(R.id.tv_query_reuslt_number);
            viewHolder.receiverTextView = convertView.findViewById(R.id.tv_query_reuslt_receiver);
            viewHolder.mobileTextView = convertView.findViewById(R.id.tv_query_result_mobile);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        orderData = data.get(position);
        if (orderData != null) {
            //物流公司
            if (orderData.getLogisticsCompanyName() != null) {
                viewHolder.companyTextView.setText(orderData.getLogisticsCompanyName());
            } else { //默认值
                viewHolder.companyTextView.setText("");
            }

            //运单号
            if (orderData.getMailNo() != null) {
                viewHolder.mailNoTextView.setText(orderData.getMailNo());
            } else {
                viewHolder.mailNoTextView.setText("");
            }

            //收件人
            if (orderData.getCustomInfoDTO() != null && !TextUtils.isEmpty(orderData.getCustomInfoDTO().getName())) {
                viewHolder.receiverTextView.setText(orderData.getCustomInfoDTO().getName());
            } else {
                viewHolder.receiverTextView.setText("");
            }

            if (orderData.getCustomInfoDTO() != null && !TextUtils.isEmpty(orderData.getCustomInfoDTO().getMobile())) {
                viewHolder.mobileTextView.setText(orderData.getCustomInfoDTO().getMobile());
            } else {
                viewHolder.mobileTextView.setText("");
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView companyTextView;
        TextView mailNoTextView;
        TextView receiverTextView;
        TextView mobileTextView;
    }
}
