package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Fetches the detail of one taking order. The answer is an OrderDetail.
 */
public class OrderDetailParam extends ApiBaseParam<OrderDetail> {

    @HttpParam("order_id")
    public String order_id;

    public OrderDetailParam(String orderId) {
        this.order_id = orderId;
    }

    @Override
    public String methodName() {
        return CNApis.QUERY_ORDER_DETAIL;
    }
}
