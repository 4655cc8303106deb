/*
 * Hybrid response carrying an Mtop result, adding the API name and version that MtopHelper copies
 * from the SDK response.
 */
package com.milavan.one.hybrid.ali.common.model;

import com.milavan.one.hybrid.common.base.HybridResponse;

/**
 * mtop 请求数据
 */
public class MtopResponse extends HybridResponse<Object> {

    public String api;

    public String v;

    public MtopResponse(boolean success, String errorCode, String errorMessage) {
        super(success, errorCode, errorMessage);
    }

}
