/*
 * Extends WebEventDispatcher with a WebMapView set once in the constructor, and exposes that view
 * and its WebMap; the map is null when the view is null.
 */
package com.alipay.mobile.map.web.dispatcher;

import com.alipay.mobile.map.web.WebMap;
import com.alipay.mobile.map.web.WebMapView;
import com.alipay.mobile.map.web.core.WebEventDispatcher;

/**
 * 事件派发器，将Web端的事件派发出来
 */
public class MapEventDispatcher extends WebEventDispatcher {

    protected WebMapView mWebMapView;

    public MapEventDispatcher(WebMapView webMapView) {
        mWebMapView = webMapView;
    }

    public WebMapView getMapView() {
        return mWebMapView;
    }

    public WebMap getMap() {
        return mWebMapView != null ? mWebMapView.getMap() : null;
    }

}
