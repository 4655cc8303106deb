package com.milavan.sdk.common.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to an operation on a taking order (such as taking the package): whether it succeeded,
 * the error message when it did not, and the order as it stands afterwards.
 */
public class OperateOrderRspDTO {

    @JSONField(name = "success")
    private boolean success;

    @JSONField(name = "error_msg")
    private String errorMsg;

    @JSONField(name = "order_info")
    private Order orderInfo;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Order getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(Order orderInfo) {
        this.orderInfo = orderInfo;
    }
}
