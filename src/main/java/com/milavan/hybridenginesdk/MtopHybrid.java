/*
 * Turns a JSON request from a hybrid page into a network API request. requestMtop copies the
 * parsed fields into the utility request config, maps the session-expired option to login
 * behaviour, sends the request through MNMtopRequest and answers later from the listener. Success
 * replies carry the response headers, the body parsed as JSON and success true. Failures carry the
 * error code and message with success false, sent through onFailDirect.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.mtop.MNMtopRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.BaseMtopResponse;
import app.util.MtopResponseListener;
import app.util.SharedState;

public class MtopHybrid implements HybridPlugin {
    /**
     * Shape of the page's JSON parameters. needLogin stays true when the key is absent, because
     * the field initializer runs before parsing fills in the fields that are present.
     */
    public static class MtopRequestParams implements Serializable {

        public String api;
        public String v;
        public String method;
        public boolean needLogin = true;
        public String data;
        public String sessionExpiredOption;
        public HashMap<String, String> header;
    }

    /**
     * Fixes the response body type to String so the listener receives raw text, which onSuccess
     * parses again.
     */
    public static class MtopStringResponse extends BaseMtopResponse<String> {
    }

    public static class Model implements Serializable {

        public String api;
        public String v;
        public String method;
        public boolean needLogin = true;
        public String data;
        public boolean ecode;
        public HashMap<String, String> header;
    }

    @HBMethod
    public void requestMtop(final HybridCall context) {
        MtopRequestParams requestParams = JSON.parseObject(context.getParams(), MtopRequestParams.class);

        app.util.MtopRequestParams mtopRequestConfig = new app.util.MtopRequestParams();
        mtopRequestConfig.apiName = requestParams.api;
        mtopRequestConfig.version = requestParams.v;
        mtopRequestConfig.method = requestParams.method;
        mtopRequestConfig.needLogin = requestParams.needLogin;
        mtopRequestConfig.data = requestParams.data;

        // Example: "MtopSessionExpiredOptionAutoLogin" gives auto login only, and
        // "MtopSessionExpiredOptionNone" disables it with an empty option. Any other value,
        // including a missing one, enables both automatic and manual login.
        if (TextUtils.equals(requestParams.sessionExpiredOption, "MtopSessionExpiredOptionAutoLogin")) {
            mtopRequestConfig.autoLoginEnabled = true;
            mtopRequestConfig.loginOption = "AutoLoginOnly";
        } else if (TextUtils.equals(requestParams.sessionExpiredOption, "MtopSessionExpiredOptionNone")) {
            mtopRequestConfig.autoLoginEnabled = false;
            mtopRequestConfig.loginOption = "";
        } else {
            mtopRequestConfig.autoLoginEnabled = true;
            mtopRequestConfig.loginOption = "AutoLoginAndManualLogin";
        }
        mtopRequestConfig.setHeader(requestParams.header);

        MNMtopRequest mtopRequest = new MNMtopRequest();
        SharedState.getInstance().getConfig();

        mtopRequest.sendRequest(mtopRequestConfig, MtopStringResponse.class, new MtopResponseListener<MtopStringResponse>() {
            @Override
            public void onSuccess(MtopStringResponse data, Map<String, List<String>> responseHeaders) {
                JSONObject response = new JSONObject();

                response.put("responseHeaders", responseHeaders);
                // The body string is parsed into a JSON object so the page receives nested JSON
                // rather than an escaped string.
                response.put("data", JSON.parseObject(data.data));
                response.put("success", true);

                context.onSuccessDirect(response.toJSONString());
            }

            @Override
            public void onFailure(String errCode, String errMsg, Map<String, List<String>> responseHeaders) {
                // Response headers are dropped on failure; only the code and message are returned.
                JSONObject response = new JSONObject();

                response.put("success", false);
                response.put("errCode", errCode);
                response.put("errMsg", errMsg);


                context.onFailDirect(response.toJSONString());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
