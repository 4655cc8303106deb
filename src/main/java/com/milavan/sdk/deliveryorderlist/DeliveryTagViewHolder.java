/*
 * Binds the header row that shows the order count and a filter label. Tapping the label calls
 * FilterByTagListener, and setFilterText switches the label between the show-all and tag-only
 * strings.
 */
package com.milavan.sdk.deliveryorderlist;

import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.delivery.R;

/**
 * 订单数量和标签
 */
public class DeliveryTagViewHolder extends BaseViewHolder {

    private TextView order_count_tv;//订单数量
    private TextView filter_tv;//订单过滤文案
    /**
     * Optional; while it is unset, taps on the filter label do nothing.
     */
    private FilterByTagListener mFilterByTagListener;//标签过滤回调

    public DeliveryTagViewHolder(View itemView) {
        super(itemView);
        order_count_tv = (TextView) itemView.findViewById(R.id.order_count_tv);
        filter_tv = (TextView) itemView.findViewById(R.id.filter_tv);
        filter_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterByTagListener != null) {
                    mFilterByTagListener.filterByTag();
                }
            }
        });
    }


    public void setTagCount(int count) {
        // Formats the count through the cn_order_count_with_count string resource.
        order_count_tv.setText(order_count_tv.getContext().getString(R.string.cn_order_count_with_count, count));
    }

    public void setFilterByTagListener(FilterByTagListener filterByTagListener) {
        this.mFilterByTagListener = filterByTagListener;
    }

    //设置过滤tag或者是显示全部的文案，依据isShowAllOrder的值
    public void setFilterText(boolean isShowAllOrder) {
        // true shows the view-all label, and false shows the tagged-orders-only label.
        filter_tv.setText(isShowAllOrder ? R.string.cn_view_all : R.string.cn_show_order_with_tag_only);
    }

    public interface FilterByTagListener {
        public void filterByTag();
    }
}
