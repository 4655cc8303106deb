/*
 * Turns an order id and cancellation reason into a request parameter and hands it to the SDK
 * singleton's shared HTTP engine, returning the action that engine creates.
 */
package com.milavan.sdk.taking.model;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.taking.api.OrderCancelModel;
import com.milavan.sdk.taking.api.OrderCancelParam;
import com.milavan.sdk.top.model.TopData;

import workflow.action.ProducerAction;

public class TakingModel {

    public static ProducerAction<TopData<OrderCancelModel>> cancelOrder(String orderId, String reason){
        OrderCancelParam param = new OrderCancelParam(orderId, reason);
        // The SDK instance and its engine are looked up again on every call, and the action's
        // result type is fixed by this method's declared return type.
        return CourierSDK.instance().getHttpEngine().createAction(param);
    }
}
