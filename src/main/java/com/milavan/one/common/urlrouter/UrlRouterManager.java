package com.milavan.one.common.urlrouter;

import com.taobao.orange.OrangeConfig;

/**
 * Holds the router's host settings. pullConfig reads them again from the config center (group
 * "cnc_url_router"); a key the center does not hold keeps its current value.
 */
public class UrlRouterManager {

    private static final String CONFIG_GROUP = "cnc_url_router";
    private static final String DEFAULT_HOST = "https://g.alicdn.com";

    private static final UrlRouterManager INSTANCE = new UrlRouterManager();

    private volatile RouterHostConfig routerHostConfig = new RouterHostConfig(DEFAULT_HOST, DEFAULT_HOST, DEFAULT_HOST);

    public static UrlRouterManager getInstance() {
        return INSTANCE;
    }

    public RouterHostConfig getRouterHostConfig() {
        return routerHostConfig;
    }

    public void pullConfig() {
        RouterHostConfig current = routerHostConfig;
        OrangeConfig orange = OrangeConfig.getInstance();
        routerHostConfig = new RouterHostConfig(
                orange.getConfig(CONFIG_GROUP, "onlineHost", current.onlineHost),
                orange.getConfig(CONFIG_GROUP, "preHost", current.preHost),
                orange.getConfig(CONFIG_GROUP, "dailyHost", current.dailyHost));
    }
}
