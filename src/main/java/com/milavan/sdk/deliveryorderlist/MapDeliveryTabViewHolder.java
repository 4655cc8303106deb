/*
 * A view holder that passes a tab's uncompleted, completed and user-word counts, plus the street
 * name, to the tab-change manager held by its presenter field.
 */
package com.milavan.sdk.deliveryorderlist;

import android.view.View;

import com.milavan.sdk.common.base.BaseViewHolder;

public class MapDeliveryTabViewHolder extends BaseViewHolder {
    public MapDeliveryListTabPresenter mMapDeliveryListTabPresenter ;

    public MapDeliveryTabViewHolder(View itemView) {
        super(itemView);
    }

    public void setOrderCount(int unCompleteCount, int completeCount, int userWordCount, String streetName) {
        mMapDeliveryListTabPresenter.mMapDeliveryListTabChangeManager.setOrderCount(unCompleteCount, completeCount, userWordCount, streetName);
    }
}
