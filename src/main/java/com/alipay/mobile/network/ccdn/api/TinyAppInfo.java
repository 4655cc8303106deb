/*
 * Holds a tiny app's id and version, and once an entry URL is set, also a resource descriptor of
 * kind 2 built from that URL that points back to this info object.
 */
package com.alipay.mobile.network.ccdn.api;

import com.alipay.mobile.network.ccdn.jni.ResourceDescriptor;

public class TinyAppInfo {
    private String appid;
    private String version;

    private String entryUrl;
    private ResourceDescriptor descriptor;

    public TinyAppInfo(String appid, String version) {
        this.appid = appid;
        this.version = version;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
        try {
            // The field keeps the URL exactly as given, and only the copy passed to the descriptor
            // gets a trailing '@'. An empty or null URL throws here, and that error is swallowed,
            // so the descriptor keeps whatever value it had before.
            if (entryUrl.charAt(entryUrl.length()-1) != '@') {
                entryUrl += "@";
            }
            descriptor = new ResourceDescriptor(entryUrl, 2);
            descriptor.setAppInfo(this);
        } catch (Throwable ignored) {
        }
    }

    public String getAppid() {
        return appid;
    }

    public String getVersion() {
        return version;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    public ResourceDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public String toString() {
        return "TinyAppInfo{" +
                "appid='" + appid + '\'' +
                ", version='" + version + '\'' +
                ", entryUrl='" + entryUrl + '\'' +
                '}';
    }
}
