/*
 * Result of the status update call, holding only the success flag and request id read from
 * is_success and request_id.
 */
package com.milavan.sdk.user.messagebox.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class UpdateStatusResponse implements ApiModel {
    @JSONField(name = "is_success")
    public boolean isSuccess;
    @JSONField(name = "request_id")
    public String requestId;
}
