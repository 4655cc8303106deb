/*
 * Search variant of the grouped order list. It reports search mode, turns off long-click on item
 * rows, and narrows select-all to orders that canBeSelected with status 0.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.module.DeliveryOrder;

public class DeliveryGroupSearchAdapter extends DeliveryGroupOrderListAdapter {
    public DeliveryGroupSearchAdapter(Activity context) {
        super(context);
    }

    @Override
    protected boolean isSearchMode() {
        return true;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        // The cast assumes the parent builds DeliveryOrderListViewHolder items.
        DeliveryOrderListViewHolder holder = (DeliveryOrderListViewHolder) super.onCreateItemViewHolder(context, parent);
        holder.setCanLongClick(false);
        return holder;
    }

    @Override
    public int selectAll() {
        int total = 0;

        // An empty list returns 0. Otherwise only qualifying DeliveryOrder items are checked and
        // counted; others keep their current checked state.
        if (isEmpty()) {
            return total;
        }

        for (IOrderItem order: getList()) {
            if (order != null && order instanceof DeliveryOrder) {
                if (((DeliveryOrder) order).canBeSelected()&&((DeliveryOrder) order).getStatus() == 0) {
                    total++;
                    order.setChecked(true);
                }
            }
        }

        return total;
    }
}
