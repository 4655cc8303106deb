package com.milavan.sdk.deliveryorderlist;

import android.content.Intent;
import android.view.ViewGroup;

import com.milavan.sdk.common.constants.CNConstants;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.deliverymap.domain.MapMarkerIndexPair;
import com.milavan.sdk.module.DeliveryOrder;

/**
 * An order row of the delivery map's group list. Besides what the order list row does, a phone
 * added to the order is told to the map screen, which counts the group's orders without phone.
 */
public class MapDeliveryOrderListViewHolder extends DeliveryOrderListViewHolder {

    private final MapMarkerIndexPair mapMarkerIndexPair;

    public MapDeliveryOrderListViewHolder(DeliveryMapActivity context, ViewGroup parent, int layoutId,
                                          MapMarkerIndexPair mapMarkerIndexPair) {
        super(context, parent, layoutId);
        this.mapMarkerIndexPair = mapMarkerIndexPair;
        setEntranceType(TYPE_FROM_ORDER);
    }

    @Override
    public void onUpdatePhoneSuccess(DeliveryOrder order) {
        super.onUpdatePhoneSuccess(order);
        Intent intent = new Intent("intent.action.update.no.phone.order.count");
        intent.putExtra(CNConstants.PARAM_GROUP_POSITION, mapMarkerIndexPair.position);
        intent.putExtra(CNConstants.PARAM_ORDER_ID, mDeliveryOrder.getOrderId());
        intent.putExtra(CNConstants.PARAM_RECEIVER_PHONE, order.getReceiverPhone());
        getContext().sendBroadcast(intent);
    }
}
