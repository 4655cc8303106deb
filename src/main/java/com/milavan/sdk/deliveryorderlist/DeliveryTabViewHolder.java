/*
 * Wraps the tab header row in a view holder whose DeliveryTabPresenter binds the tabs, and
 * forwards order counts to that presenter's TabChangeManager.
 */
package com.milavan.sdk.deliveryorderlist;

import android.view.View;

import com.milavan.sdk.common.base.BaseViewHolder;

public class DeliveryTabViewHolder extends BaseViewHolder {//包括全部订单和派送中的订单等tab

    public DeliveryTabPresenter mDeliveryTabPresenter;

    public DeliveryTabViewHolder(View itemView) {
        super(itemView);
        mDeliveryTabPresenter = new DeliveryTabPresenter(itemView);
    }


    /**
     * The presenter's setTabChangeManager must have run first, because the counts go through its
     * mTabChangeManager field.
     */
    public void setOrderCount(int totalCount, int dispatchingCount, int successCount, int failCount) {
        //第二和第三个数量交换顺序传入
        mDeliveryTabPresenter.mTabChangeManager.setOrderCount(totalCount, successCount, dispatchingCount, failCount);
    }
}
