/*
 * Base for the router preprocessors. It keeps the provider passed at construction so subclasses
 * can read its query keys, container URIs and group name in beforeNavTo.
 */
package com.milavan.station.wireless.router.processor;

import com.milavan.station.wireless.router.Router;
import com.milavan.station.wireless.router.manager.IRouterProvider;

abstract public class BaseRouterProcessor implements Router.NavPreprocessor {
    protected IRouterProvider mRouterProvider;

    public BaseRouterProcessor(IRouterProvider provider) {
        mRouterProvider = provider;
    }
}
