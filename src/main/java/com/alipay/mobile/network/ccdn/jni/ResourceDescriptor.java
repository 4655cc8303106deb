/*
 * Describes one cached resource by its URL string and an integer cache type, parsing the URL once
 * into a CcdnUrl that answers every type query (app, H5, plain, package, inner resource, app id).
 * Identity in equals, hashCode and toString rests only on cacheType and url, so setting token,
 * expiration, MD5, app info, metrics or options never changes how a descriptor matches as a map
 * key. child and getPackageDescriptor build new descriptors from this one's URL.
 */
package com.alipay.mobile.network.ccdn.jni;

import com.alipay.mobile.network.ccdn.api.TinyAppInfo;
import com.alipay.mobile.network.ccdn.metrics.ResourceMetrics;
import com.alipay.mobile.network.ccdn.CcdnUrl;
import com.alipay.mobile.network.ccdn.util.Preconditions;
import com.alipay.mobile.network.ccdn.UrlType;

import java.util.Arrays;

/**
 * describe a resource and it's attribute
 */
public class ResourceDescriptor {

    /**
     * Parsed once in the constructor; url has no setter, so the parsed form and the string always
     * agree.
     */
    private CcdnUrl ccdnUrl;
    private String url;
    /**
     * Part of identity; the one-argument constructor uses 1, getPackageDescriptor uses 2, and
     * isAppPackage requires 2.
     */
    private int cacheType;
    private long expiration;
    private int dataSize;
    private int originType;
    private String ccdnToken;
    private String expectMD5;
    private TinyAppInfo appInfo;

    /**
     * Stored as ResourceMetrics but handed back by getMetrics through an unchecked cast to
     * whatever type the caller expects.
     */
    private ResourceMetrics metrics;

    /**
     * While null, getTimeout reports 0.
     */
    private Option options = null;

    public ResourceDescriptor(String url) {
        this(url, 1);
    }

    /**
     * The url is checked before CcdnUrl.parse runs; dataSize stays 0 and token, MD5 and app info
     * stay null until set.
     */
    public ResourceDescriptor(String url, int cacheType) {
        Preconditions.checkNotEmpty(url, "url is empty");

        this.url = url;
        this.ccdnUrl = CcdnUrl.parse(url);
        this.cacheType = cacheType;
        this.originType = 0;
        this.expiration = 0L;
    }

    public UrlType getUrlType() {
        return ccdnUrl.getType();
    }

    public String getUrl() {
        return this.url;
    }

    public String getCcdnToken() {
        return ccdnToken;
    }

    public void setCcdnToken(String ccdnToken) {
        this.ccdnToken = ccdnToken;
    }

    public TinyAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(TinyAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public int getOriginType() {
        return originType;
    }

    public void setOriginType(int originType) {
        this.originType = originType;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    // is internal app resource
    public boolean isAppResource() {
        return ccdnUrl.getType() == UrlType.APP_PACKAGE;
    }

    // app package pinned in cache
    public boolean isAppPackage() {
        // Stricter than isAppResource: needs both cacheType 2 and the parsed URL's own package
        // check, so the same URL with cacheType 1 gives false.
        return 2 == this.cacheType &&
                this.ccdnUrl.isAppPackage();
    }

    public String getAppId() {
        return this.ccdnUrl.getAppId();
    }

    // is ccdn plain resource
    public boolean isPlainResource() {
        return ccdnUrl.getType() == UrlType.PLAIN_RESOURCE;
    }

    // is ccdn h5 package resource
    public boolean isH5Resource() {
        return ccdnUrl.getType() == UrlType.H5_PACKAGE;
    }

    public CcdnUrl getCcdnUrl() {
        return this.ccdnUrl;
    }

    public boolean isInnerPackageAppResource() {
        return isAppResource() && this.ccdnUrl.isInnerResource();
    }

    public boolean isPackage() {
        return ccdnUrl.isPackage();
    }

    public String getExpectMD5() {
        return this.expectMD5;
    }

    public void setExpectMD5(String expectMD5) {
        this.expectMD5 = expectMD5;
    }

    /**
     * Appends path verbatim with no separator, e.g. "x/pkg" plus "/a.js" gives "x/pkg/a.js"; the
     * child always gets cacheType 1 and none of this descriptor's token, app info, metrics or
     * options.
     */
    public ResourceDescriptor child(String path) {
        return new ResourceDescriptor(this.url + path);
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public int getCacheType() {
        return cacheType;
    }

    public int getDataSize() {
        return this.dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    /**
     * Only the three package types get past the switch; an inner resource yields a new descriptor
     * for its package URL with cacheType 2, the package URL itself yields this, and any other type
     * falls through to the exception.
     */
    public ResourceDescriptor getPackageDescriptor() {
        switch (this.ccdnUrl.getType()) {
            case APP_PACKAGE:
            case H5_PACKAGE:
            case COMMON_PACKAGE:
                if (this.ccdnUrl.isInnerResource()) {
                    // resource inside a package: describe the containing package
                    return new ResourceDescriptor(this.ccdnUrl.getPackageUrl(), 2);
                } else {
                    return this;
                }
        }

        throw new UnsupportedOperationException("not inner package resource");
    }

    public void setMetrics(ResourceMetrics metrics) {
        this.metrics = metrics;
    }

    public <T> T getMetrics() {
        // A wrong target type surfaces as ClassCastException at the caller's assignment, not here.
        return (T) metrics;
    }

    public int getTimeout() {
        return options != null ? options.mTimeOut : 0;
    }

    public void setOptions(Option options) {
        this.options = options;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        ResourceDescriptor that = (ResourceDescriptor) obj;

        // The same url under different cache types counts as two distinct resources.
        return this.cacheType == that.cacheType && this.url.equals(that.url);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal descriptors always hash alike.
        return hashCode(this.cacheType, this.url);
    }

    @Override
    public String toString() {
        // e.g. cacheType 2 and url "u" print as "2:u".
        return this.cacheType + ":" + this.url;
    }

    private int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }

    public final static class Option {
        public int mTimeOut = 0;
    }
}
