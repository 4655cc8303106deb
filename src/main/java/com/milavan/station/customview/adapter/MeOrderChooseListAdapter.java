/*
 * Lists mail query results for the user to choose from, one row per MENewMailQueryData showing the
 * logistics company, mail number, receiver name and receiver mobile. Rows are recycled through a
 * view holder kept in each view's tag. Every text view is rebound on each call, so a reused row
 * does not keep another item's text.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.MENewMailQueryData;

import java.util.List;

public class MeOrderChooseListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MENewMailQueryData> data;
    /**
     * Holds the item that getView bound most recently; each call overwrites it.
     */
    private MENewMailQueryData orderData;
    public MeOrderChooseListAdapter(Context context,
                                    List<MENewMailQueryData> objects) {
        mContext = context;
        data = objects;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated row looks up its four text views; recycled rows take them from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.custom_recv_list_item, null);
            viewHolder.companyName = (TextView) convertView.findViewById(R.id.tv_query_reuslt_company);
            viewHolder.mailNo = (TextView) convertView.findViewById(R.id.tv_query_reuslt_number);
            viewHolder.receiverName = (TextView) convertView.findViewById(R.id.tv_query_reuslt_receiver);
            viewHolder.mobile = (TextView) convertView.findViewById(R.id.tv_query_result_mobile);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        this.orderData = data.get(position);
        // A null item leaves all four views untouched, so a recycled row keeps the texts it showed
        // before.
        if (orderData != null) {
            // Company name and mail number are only checked for null, while receiver name and
            // mobile also fall back to "" when they are empty or when the custom info is missing.
            if (orderData.getLogisticsCompanyName() != null) {
                viewHolder.companyName.setText(orderData.getLogisticsCompanyName());
            } else {
                viewHolder.companyName.setText("");
            }

            if (orderData.getMailNo() != null) {
                viewHolder.mailNo.setText(orderData.getMailNo());
            } else {
                viewHolder.mailNo.setText("");
            }

            if (orderData.getCustomInfoDTO() != null && !TextUtils.isEmpty(orderData.getCustomInfoDTO().getName())) {
                viewHolder.receiverName.setText(orderData.getCustomInfoDTO().getName());
            } else {
                viewHolder.receiverName.setText("");
            }

            if (orderData.getCustomInfoDTO() != null && !TextUtils.isEmpty(orderData.getCustomInfoDTO().getMobile())) {
                viewHolder.mobile.setText(orderData.getCustomInfoDTO().getMobile());
            } else {
                viewHolder.mobile.setText("");
            }

        }
        return convertView;
    }


    /**
     * Caches the row's text views so that getView avoids repeated findViewById calls.
     */
    private static class ViewHolder {
        TextView companyName;// 物流公司名称
        TextView mailNo;// 包裹号
        TextView receiverName;// 收件人姓名
        TextView mobile;// 收件人电话手机号
    }
}
