// Stand-in for the Nebula H5 container's page facts (not served by any registry): app id, url, string
// extras and the JSAPI performance notes.
package com.alipay.mobile.h5container.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5PageData {
    private String appId;
    private String pageUrl;
    private final Map<String, String> stringExtras = new ConcurrentHashMap<String, String>();
    private final StringBuffer jsApiPerExtra = new StringBuffer();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void putStringExtra(String key, String value) {
        if (key != null && value != null) {
            stringExtras.put(key, value);
        }
    }

    public String getStringExtra(String key) {
        return key == null ? null : stringExtras.get(key);
    }

    /** Appends a JSAPI performance note (such as "^setCookie=12"). */
    public void appendJsApiPerExtra(String extra) {
        if (extra != null) {
            jsApiPerExtra.append(extra);
        }
    }
}
