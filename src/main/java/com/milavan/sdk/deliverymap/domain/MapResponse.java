/*
 * Top-level JSON envelope for the grouped order request: a success flag, the request id and the
 * data payload.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class MapResponse{

    public MapResponseData data;

    @JSONField(name = "is_success")
    public boolean isSuccess;

    @JSONField(name = "request_id")
    public String requestId;
}
