package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Cancels the call for a courier on an order that is still waiting to be collected.
 */
public class OrderCancelParam extends ApiBaseParam<OrderCancelModel> {

    @HttpParam("order_id")
    public String order_id;
    @HttpParam("reason")
    public String reason;

    public OrderCancelParam(String orderId, String reason) {
        this.order_id = orderId;
        this.reason = reason;
    }

    @Override
    public String methodName() {
        return CNApis.GRASP_ORDER_CALL_CANCEL;
    }
}
