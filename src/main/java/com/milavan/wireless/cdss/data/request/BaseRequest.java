/*
 * Generic envelope for outgoing requests: a fixed protocol "csp" and version "1.0", a typed
 * content body, and the app version.
 */
package com.milavan.wireless.cdss.data.request;

import com.milavan.wireless.cdss.CDSSContext;

import java.io.Serializable;

public class BaseRequest<T extends BaseRequestContent> implements Serializable{
    public final String protocol = "csp";
    public final String version = "1.0";
    /**
     * Copied from CDSSContext.appVersion when each instance is created, so later changes to that
     * value do not affect existing requests.
     */
    public final String app_version = CDSSContext.appVersion;
    public T content;

    public BaseRequest(T content) {
        this.content = content;
    }
}
