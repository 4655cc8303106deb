package com.milavan.sdk.common.weex.model;

import java.util.Map;

/**
 * A request from a weex page to a native module: the api name and its parameters.
 */
public class CNWXRequest {
    public String api;
    public Map<String, String> data;
}
