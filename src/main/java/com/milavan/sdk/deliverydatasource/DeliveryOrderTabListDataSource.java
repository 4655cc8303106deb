/*
 * Narrows the list parse to one tab at a time: currentIndex 0 adds only to-dispatch orders, 1 only
 * complete orders, and any other value adds neither, though both lists and sizes are still filled.
 * After each parse the sizes are pushed to the TabChangeManager, and when isInFilter is set the
 * result is cut down to orders that carry a label.
 */
package com.milavan.sdk.deliverydatasource;

import android.text.TextUtils;

import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.deliveryorderlist.TabChangeManager;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeliveryOrderTabListDataSource extends DeliveryOrderListDataSource {

    public TabChangeManager tabChangeManager;
    public int currentIndex;
    public boolean isInFilter = false;

    public DeliveryOrderTabListDataSource() {
        tabChangeManager = new TabChangeManager();
    }

    @Override
    public ResultList<DeliveryOrder> parseJSONObject2ResultList(JSONObject data) {
        ResultList<DeliveryOrder> resultList = super.parseJSONObject2ResultList(data);
        // Passes the to-dispatch, service and completed sizes from the base parse, plus 0; the
        // service size is always 1024 here.
        tabChangeManager.setOrderCount(mOrdersToDispatchSize, mServiceOrderSize, mCompletedOrdersSize, 0);
        if (isInFilter) {
            DeliveryOrder[] orders = resultList.getListData();
            // The filtered result is a fresh ResultList holding only the kept orders and the end
            // flag, not the other fields the base parse set.
            resultList = new ResultList<>();

            List<DeliveryOrder> contactList = new ArrayList<>();
            for (DeliveryOrder order : orders) {
                if (!isOrderWithTag(order)) continue;
                contactList.add(order);
            }
            resultList.setListData(contactList.toArray(new DeliveryOrder[contactList.size()]));
            resultList.setIsEnd(true);
        }
        return resultList;
    }

    public boolean isOrderWithTag(DeliveryOrder order) {
        // An order counts as tagged if it has an order label, an expire label, or a non-empty
        // first receiver label; labels ["", "a"] alone don't count, because only the first entry
        // is checked.
        return order.getOrderLabel() != null || order.getExpireLabel() != null ||
                (order.receiverLabelList != null && order.receiverLabelList.labels != null && order.receiverLabelList.labels.size() > 0
                        && !TextUtils.isEmpty(order.receiverLabelList.labels.get(0)));
    }


    @Override
    protected boolean isNeedShowToDelivery() {
        // currentIndex starts at 0, so the to-dispatch tab is shown until it is changed.
        return currentIndex == 0;
    }

    @Override
    protected boolean isNeedShowComplete() {
        return currentIndex == 1;
    }
}
