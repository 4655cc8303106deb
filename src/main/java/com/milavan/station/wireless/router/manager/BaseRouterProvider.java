/*
 * Default provider base that reads nav and biz type from the "navType" and "navBizType" query keys
 * and enables redirects, so RouterManager adds RedirectProcessor. Subclasses supply the container
 * URIs, bundles and AB test group name.
 */
package com.milavan.station.wireless.router.manager;

import androidx.annotation.NonNull;

public abstract class BaseRouterProvider implements IRouterProvider {
    public static final String DEFAULT_KEY_NAV_TYPE = "navType";
    public static final String DEFAULT_KEY_NAV_BIZ_TYPE = "navBizType";

    @Override
    @NonNull
    public String getNavTypeQueryKey() {
        return DEFAULT_KEY_NAV_TYPE;
    }

    @Override
    @NonNull
    public String getBizTypeQueryKey() {
        return DEFAULT_KEY_NAV_BIZ_TYPE;
    }

    @Override
    public boolean switchRedirect() {
        return true;
    }
}
