// Stand-in for the Nebula H5 container's page facts (not served by any registry).
package com.alipay.mobile.h5container.api;

public class H5PageData {
    private String appId;
    private String pageUrl;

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
}
