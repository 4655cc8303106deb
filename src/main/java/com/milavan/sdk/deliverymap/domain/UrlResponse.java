/*
 * Top-level JSON envelope for the activity URL request: a success flag, the request id and an
 * ActivityUrlsDomain payload.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class UrlResponse {
    public ActivityUrlsDomain data;

    @JSONField(name = "is_success")
    public boolean isSuccess;

    @JSONField(name = "request_id")
    public String requestId;

}
