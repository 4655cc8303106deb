/*
 * Request parameters for the cancel-order API. The four public fields are sent under the names
 * their HttpParam annotations give, methodName picks the API, and the answer is typed as an
 * Integer. The constructor stores its arguments as given, without checks.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Checks and cancels an order with the chosen reason.
 */
public class CancelOrderParam extends ApiBaseParam<Integer> {

    @HttpParam("sender_id")
    public String sender_id;
    @HttpParam("order_id")
    public String order_id;
    @HttpParam("cn_user_id")
    public String cn_user_id;
    @HttpParam("reason")
    public String reason;

    public CancelOrderParam(String senderId, String orderId, String cnUserId, String reason) {
        this.sender_id = senderId;
        this.order_id = orderId;
        this.cn_user_id = cnUserId;
        this.reason = reason;
    }

    @Override
    public String methodName() {
        return CNApis.REQUEST_CANCEL_ORDER;
    }
}
