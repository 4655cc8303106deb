package com.milavan.wireless.cdss.entity.appkey;

/**
 * The app key the sync service's channel is registered under, with the server environment it
 * belongs to (getEnvValue, per key type).
 */
public abstract class AppKey {

    private final String appKey;

    public AppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public abstract int getEnvValue();
}
