package com.milavan.sdk.common.weex.model;

/**
 * Parameters of the router module's popWithParams: where to go back to, the data handed back
 * (JSON text) and whether to animate.
 */
public class CNWXPopParameter {
    public String url;
    public String data;
    public String animated;
}
