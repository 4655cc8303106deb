package com.milavan.sdk.common.weex.model;

/**
 * The answer a native module hands back to a weex page.
 */
public class CNWXResponse {
    public boolean success;
    public String error;
    public Object data;
}
