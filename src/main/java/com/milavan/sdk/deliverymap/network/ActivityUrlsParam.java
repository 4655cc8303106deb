/*
 * Request parameter for the activity URL API. It only supplies the method name, with the result
 * typed as ActivityUrlsDomain.
 */
package com.milavan.sdk.deliverymap.network;

import com.milavan.sdk.deliverymap.domain.ActivityUrlsDomain;
import com.milavan.sdk.user.api.ApiBaseParam;

public class ActivityUrlsParam extends ApiBaseParam<ActivityUrlsDomain> {
    @Override
    public String methodName() {
        return "milavan.yima.dispatch.activity.urls";
    }
}
