/*
 * Builds the POST request that reports orders as read, sending the ids as one comma-separated
 * "order_ids" parameter. The target URL is substituted into the "{url}" placeholder, and
 * methodName names the remote API method.
 */
package com.milavan.sdk.taking.neworders;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class ReportReadStateRequest extends ApiPostParam<ReportReadStateRequest.ResponseData> {

    private static final String TAG = ReportReadStateRequest.class.getSimpleName();

    /**
     * Fills the {url} placeholder of the request URI and, being marked NonHttpParam, is not sent
     * as a parameter.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("order_ids")
    final String orderIds;

    public ReportReadStateRequest(String... orderIds) {
        // With no ids the parameter is null and an error is logged instead of building a list.
        if (orderIds.length == 0) {
            this.orderIds = null;
            Log.e(TAG, "Reporting order id == null");
        } else {
            StringBuilder builder = new StringBuilder();
            for (String id : orderIds) builder.append(id).append(",");
            // Drops the trailing comma: ids "a" and "b" give "a,b", a single "a" gives "a".
            this.orderIds = builder.substring(0, builder.length() - 1);
        }
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.task.readtask";
    }

    /**
     * Mapped from the JSON "success" field of the response.
     */
    public static class ResponseData {
        @JSONField(name = "success")
        public boolean success;
    }
}
