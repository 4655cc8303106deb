/*
 * Lists the orders found for a mail number so the user can pick one. Each row shows company, mail
 * number, receiver name and mobile. Three constructors each fill a different source list:
 * logistics orders, pick-up packages, or cupboard dispatch orders. getCount, getItem and getView
 * check the sources in one fixed order: packages, then dispatch orders, then logistics orders.
 * Whichever non-null source comes first supplies every row.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.CollectGoodsOrderMtopDto;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;

import java.util.List;

/**
 * Lets the user choose one of several orders found for a mail number: rows of company, mail
 * number, receiver name and mobile.
 */
public class MyOrderChooseListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The logistics orders of the first constructor; read only when neither other source is set.
     */
    private List<LogisticOrderData> data;
    /**
     * Holds only the item bound last by getView, not a chosen one.
     */
    private LogisticOrderData orderData;
    /**
     * Fills only data, leaving packages and dispatchOrders null, so every row comes from the
     * logistics orders.
     */
    public MyOrderChooseListAdapter(Context context,
                                    List<LogisticOrderData> objects) {
        mContext = context;
        data = objects;
    }

    /**
     * The pick-up packages of one query: the rows then show these instead of logistics orders.
     */
    private List<MultiPkgQueryData> packages;

    /**
     * The arguments are swapped relative to the other constructors. (Context, List<A>) and
     * (Context, List<B>) would erase to the same signature and would not compile as overloads.
     */
    public MyOrderChooseListAdapter(List<MultiPkgQueryData> packages, Context context) {
        mContext = context;
        this.packages = packages;
    }

    /**
     * The orders of one cupboard dispatch query: the rows then show these.
     */
    private List<CollectGoodsOrderMtopDto> dispatchOrders;

    /**
     * Declared with ArrayList rather than List, so its signature differs from the logistics-order
     * constructor after erasure.
     */
    public MyOrderChooseListAdapter(Context context, java.util.ArrayList<CollectGoodsOrderMtopDto> dispatchOrders) {
        mContext = context;
        this.dispatchOrders = dispatchOrders;
    }

    @Override
    public int getCount() {
        // Packages take precedence over the other sources, then dispatch orders. getItem and
        // getView keep this same order, so a row's count and content come from one list.
        if (packages != null) {
            return packages.size();
        }
        if (dispatchOrders != null) {
            return dispatchOrders.size();
        }
        // Reached only when neither packages nor dispatchOrders is set, which is the case after
        // the logistics-order constructor.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        if (packages != null) {
            return packages.get(position);
        }
        if (dispatchOrders != null) {
            return dispatchOrders.get(position);
        }
        return data.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row root's layout_ attributes are not applied.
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
        // Each source branch returns on its own, so one recycled holder serves all three data
        // types.
        if (packages != null) {
            MultiPkgQueryData pkg = packages.get(position);
            CommonWhUserTagDTO receiver = pkg.getCustomInfoDTO();
            viewHolder.companyName.setText(pkg.getLogisticsCompanyName());
            // A null mail number shows as empty text instead of being passed on.
            viewHolder.mailNo.setText(pkg.getMailNo() != null ? pkg.getMailNo() : "");
            // The receiver comes from the package's custom info. Without one, the name and mobile
            // are blanked so a recycled row keeps no old values.
            viewHolder.receiverName.setText(receiver != null ? receiver.getName() : "");
            viewHolder.mobile.setText(receiver != null ? receiver.getMobile() : "");
            return convertView;
        }
        // Dispatch orders carry the receiver fields directly, so no nested lookup is needed.
        if (dispatchOrders != null) {
            CollectGoodsOrderMtopDto order = dispatchOrders.get(position);
            viewHolder.companyName.setText(order.getCompanyName());
            viewHolder.mailNo.setText(order.getMailNo() != null ? order.getMailNo() : "");
            viewHolder.receiverName.setText(order.getRecName());
            viewHolder.mobile.setText(order.getMobile());
            return convertView;
        }
        // Also stores the bound item in orderData. After scrolling, this field holds whichever row
        // was bound last.
        this.orderData = data.get(position);
        if (orderData != null) {
            viewHolder.companyName.setText(orderData.getCompanyName());
            viewHolder.mailNo.setText(orderData.getMailNo() != null ? orderData.getMailNo() : "");
            viewHolder.receiverName.setText(orderData.getRecName());
            viewHolder.mobile.setText(orderData.getMobile());
        }
        return convertView;
    }


    /**
     * One holder type serves all three sources, since each row shows the same four fields.
     */
    private static class ViewHolder {
        TextView companyName;// 物流公司名称
        TextView mailNo;// 包裹号
        TextView receiverName;// 收件人姓名
        TextView mobile;// 收件人电话手机号
    }
}
