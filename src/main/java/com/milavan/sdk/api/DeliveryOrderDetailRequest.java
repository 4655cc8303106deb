package com.milavan.sdk.api;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Fetches the delivery order with the given mail number. The answer is a DeliveryOrder.
 */
public class DeliveryOrderDetailRequest extends ApiBaseParam<DeliveryOrder> {

    @HttpParam("mail_no")
    public String mail_no;

    public DeliveryOrderDetailRequest(String mailNo) {
        this.mail_no = mailNo;
    }

    @Override
    public String methodName() {
        return CNApis.UPDATE_DELIVERY_ORDER_LIST;
    }
}
