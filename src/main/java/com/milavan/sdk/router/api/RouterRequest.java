/*
 * Builds the request for the route-rule API, sent under the method name milavan.yima.urlroute.get.
 * The cp_code value, the route version and the device user agent go out as parameters, and the
 * target address comes from CNApis.
 */
package com.milavan.sdk.router.api;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@Keep
@HttpUri("{url}")
public class RouterRequest extends ApiBaseParam<RouterResponse> {
    @HttpParam("cp_code")
    @JSONField(name = "cp_code")
    final String cpCode;

    @HttpParam("user_agent")
    @JSONField(name = "user_agent")
    public String userAgent;

    @HttpParam("route_version")
    @JSONField(name = "route_version")
    int routeVersion;

    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    public RouterRequest(String cpCode, int routeVersion) {
        this.cpCode = cpCode;
        this.routeVersion = routeVersion;
        // Reads the user agent through CourierSDK.instance(), so the SDK must be set up before
        // this constructor runs.
        userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
    }

    @Override
    public String methodName() {
        return "milavan.yima.urlroute.get";
    }
}
