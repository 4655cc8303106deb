/*
 * Contract for sources that answer a Weex request with a CNWXResponse.
 */
package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;

public interface IDataProvider {

    CNWXResponse getResponse(CNWXRequest request);
}
