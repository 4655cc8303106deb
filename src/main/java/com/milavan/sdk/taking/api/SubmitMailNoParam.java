/*
 * Request parameters for the mail-number submission API. Each public field is sent under the name
 * its HttpParam annotation gives, methodName names the endpoint, and the answer is parsed as an
 * OrderDetail.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Submits the mail number, with its company code, of a taken order.
 */
public class SubmitMailNoParam extends ApiBaseParam<OrderDetail> {

    @HttpParam("order_id")
    public String order_id;
    @HttpParam("sender_id")
    public String sender_id;
    @HttpParam("mail_no")
    public String mail_no;
    @HttpParam("cp_code")
    public String cp_code;

    /**
     * Stores the arguments as given; none of them is checked.
     */
    public SubmitMailNoParam(String orderId, String senderId, String mailNo, String cpCode) {
        this.order_id = orderId;
        this.sender_id = senderId;
        this.mail_no = mailNo;
        this.cp_code = cpCode;
    }

    @Override
    public String methodName() {
        return CNApis.SUBMITE_MAILNO;
    }
}
