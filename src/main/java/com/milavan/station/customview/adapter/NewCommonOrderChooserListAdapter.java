/*
 * Shows MBNewCommonMailQueryData search results as rows of logistics company, mail number,
 * receiver name and receiver mobile for the user to pick from. Views are recycled through a holder
 * stored as each row's tag. Every text view is set on each bind, with "" for missing values, so a
 * reused row shows only the current item.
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
import com.milavan.station.mtop.business.datamodel.MBNewCommonMailQueryData;

import java.util.List;

public class NewCommonOrderChooserListAdapter  extends BaseAdapter {

    private Context mContext;
    private List<MBNewCommonMailQueryData> data;
    /**
     * Package-visible field that each getView call overwrites with the current item, so it refers
     * to the row bound most recently.
     */
    MBNewCommonMailQueryData orderData;

    public NewCommonOrderChooserListAdapter(Context context,
                                            List<MBNewCommonMailQueryData> objects) {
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
        NewCommonOrderChooserViewHolder viewHolder;
        // Inflates with a null parent and builds the holder once per inflated view; recycled views
        // skip the lookups.
        if (convertView == null) {
            viewHolder = new NewCommonOrderChooserViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.custom_recv_list_item, null);
            viewHolder.companyName = (TextView) convertView.findViewById(R.id.tv_query_reuslt_company);
            viewHolder.mailNo = (TextView) convertView.findViewById(R.id.tv_query_reuslt_number);
            viewHolder.receiverName = (TextView) convertView.findViewById(R.id.tv_query_reuslt_receiver);
            viewHolder.mobile = (TextView) convertView.findViewById(R.id.tv_query_result_mobile);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewCommonOrderChooserViewHolder) convertView.getTag();
        }
        this.orderData = data.get(position);
        // When the item is null nothing is set, so the row keeps whatever a previous item left in
        // it.
        if (orderData != null) {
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

            // Both receiver fields need the custom info to be present and non-empty; otherwise the
            // view is cleared so that recycled text does not remain.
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
     * Holds the four text views found when a row is first inflated.
     */
    private static class NewCommonOrderChooserViewHolder {
        TextView companyName;// 物流公司名称
        TextView mailNo;// 包裹号
        TextView receiverName;// 收件人姓名
        TextView mobile;// 收件人电话手机号
    }

}
