package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Takes the package of an order with the pick-up code the sender shows. The answer is the order
 * detail after taking.
 */
public class TakeOrderParam extends ApiBaseParam<OrderDetail> {

    @HttpParam("order_id")
    public String order_id;
    @HttpParam("code")
    public String code;
    @HttpParam("sender_id")
    public String sender_id;

    public TakeOrderParam(String orderId, String code, String senderId) {
        this.order_id = orderId;
        this.code = code;
        this.sender_id = senderId;
    }

    @Override
    public String methodName() {
        return CNApis.TAKE_PACKAGE;
    }
}
