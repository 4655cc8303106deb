/*
 * Top-level result of the message pull call. Fastjson maps the data, is_success and request_id
 * keys onto the public fields, and the payload sits in a nested MessageBoxModel.
 */
package com.milavan.sdk.user.messagebox.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.messagebox.model.MessageBoxModel;

public class MessageResponse implements ApiModel {
    @JSONField(name = "data")
    public MessageBoxModel data;
    @JSONField(name = "is_success")
    public boolean isSuccess;
    @JSONField(name = "request_id")
    public String requestId;

}
