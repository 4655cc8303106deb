// Stand-in for CCDN's URL parser (not served by any registry). The CCDN URL rules for app and H5
// packages are not part of this build: every URL is a plain resource, of no app and no package.
package com.alipay.mobile.network.ccdn;

public class CcdnUrl {
    private final String url;

    private CcdnUrl(String url) {
        this.url = url;
    }

    public static CcdnUrl parse(String url) {
        return new CcdnUrl(url);
    }

    public UrlType getType() {
        return UrlType.PLAIN_RESOURCE;
    }

    public boolean isPackage() {
        return false;
    }

    public boolean isAppPackage() {
        return false;
    }

    public boolean isInnerResource() {
        return false;
    }

    public String getAppId() {
        return null;
    }

    /** The package holding this URL's resource; a plain resource is its own. */
    public String getPackageUrl() {
        return url;
    }
}
