/*
 * Response model whose only value is the integer under the JSON key "data".
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class UpdateUserInfoResponse implements ApiModel {
    @JSONField(name = "data")
    public int data;
}
