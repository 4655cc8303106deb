/*
 * Carries the link and version of the privacy terms and of the user service agreement as four
 * independent strings, each with a plain getter and setter. Nothing ties a URL to its version
 * except the field naming, so callers must set and read each pair together themselves.
 */
package com.milavan.cnloginsdk.network.responseData;

public class CnPrivacyAndServiceUrl {
    /**
     * 隐私条款链接
     */
    private String privacyUrl;
    /**
     * 隐私条款版本
     */
    private String privacyVersion;
    /**
     * 用户服务协议链接
     */
    private String serviceUrl;
    /**
     * 用户服务协议版本
     */
    private String serviceVersion;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPrivacyVersion(String privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }
}
