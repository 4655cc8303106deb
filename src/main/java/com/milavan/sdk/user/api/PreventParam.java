/*
 * Request for the prevent method, which returns a SecurityRuleResponse. It holds the HTTPS API URL
 * from CNApis for the "url" placeholder, along with the given user id.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.common.constants.CNApis;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

public class PreventParam extends ApiBaseParam<SecurityRuleResponse> {

    @HttpReplace("url")
    @NonHttpParam
    String apiUrl;

    private String user_id;

    public PreventParam(String cnUserID) {
        apiUrl = CNApis.getHttpsUrl();
        user_id = cnUserID;
    }

    @Override
    public String methodName() {
        return "milavan.yima.autograsporder.prevent";
    }
}
