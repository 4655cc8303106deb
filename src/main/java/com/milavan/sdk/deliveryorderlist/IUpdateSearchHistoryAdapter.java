/*
 * Single-method contract for pushing a delivery-order result list into recent search history.
 */
package com.milavan.sdk.deliveryorderlist;

import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.module.DeliveryOrder;

public interface IUpdateSearchHistoryAdapter {
    /**
     * 更新最近的搜索记录。
     *
     * @param deliveryOrderResultList
     */
    public void updateSearchHistoryOrders(ResultList<DeliveryOrder> deliveryOrderResultList);
}
