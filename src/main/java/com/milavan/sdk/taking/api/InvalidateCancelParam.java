package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.taking.model.CancelReason;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Asks whether an order may be cancelled. The answer holds the reasons to choose from.
 */
public class InvalidateCancelParam extends ApiBaseParam<CancelReason> {

    @HttpParam("order_id")
    public String order_id;

    public InvalidateCancelParam(String orderId) {
        this.order_id = orderId;
    }

    @Override
    public String methodName() {
        return CNApis.REQUEST_INVALIDATE_CANCEL;
    }
}
