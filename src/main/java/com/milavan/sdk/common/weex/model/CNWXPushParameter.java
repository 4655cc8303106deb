package com.milavan.sdk.common.weex.model;

/**
 * Parameters of the router module's push: the target url and whether to animate ("false" turns it off).
 */
public class CNWXPushParameter {
    public String url;
    public String animated;
}
