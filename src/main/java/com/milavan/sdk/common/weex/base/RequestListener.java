/*
 * HttpDataProvider calls this with the filled response on both success and failure.
 */
package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.weex.model.CNWXResponse;

public interface RequestListener {
    void onResponse(CNWXResponse response);
}
