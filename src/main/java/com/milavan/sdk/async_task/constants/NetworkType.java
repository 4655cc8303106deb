package com.milavan.sdk.async_task.constants;

/** Network type names as NetStatus reports them (the names NetworkInfoHelper gives). */
public class NetworkType {

    public static final String NETWORK_WIFI = "wifi";
}
