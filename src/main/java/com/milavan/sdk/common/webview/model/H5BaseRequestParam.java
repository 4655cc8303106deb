/*
 * Serializable holder for the base info that H5JsApiPlugin sends back for getBaseInfo. Its public
 * field names become the keys of the JSON data, with user_agent as a nested object.
 */
package com.milavan.sdk.common.webview.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.verify.Verifier;

import java.io.Serializable;

public class H5BaseRequestParam implements Serializable{

    private static final long serialVersionUID = -2908033347924849387L;
    public String user_id;

    public String session_code;

    public String cp_code;

    public JSONObject user_agent;

    public H5BaseRequestParam() {
        // Never executed; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
