/*
 * Maps router requests to concrete containers. Web pages go to the station web view URI when
 * bizType is "station" in any case, and to a generic web URI otherwise. Weex pages always go to
 * one weex URI. The bundles carry the original data string under "url" for web and "bundleUrl" for
 * weex, and ignore bizType.
 */
package com.milavan.station.wireless.router.biz;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.milavan.station.wireless.router.manager.BaseRouterProvider;

public class GuoGuoRouterProvider extends BaseRouterProvider {

    @NonNull
    @Override
    public Bundle getWebContainerBundle(String dataString, String bizType) {
        Bundle bundle = new Bundle();
        bundle.putString("url", dataString);
        return bundle;
    }

    @Override
    public Uri getWebContainerUri(String bizType) {
        // With the literal first, a null bizType selects the generic web URI.
        if ("station".equalsIgnoreCase(bizType)) {
            return Uri.parse("guoguo://go/stationWebView");
        } else {
            return Uri.parse("http://milavan.com/windvane_go");
        }
    }

    @NonNull
    @Override
    public Bundle getWeexContainerBundle(String dataString, String bizType) {
        Bundle bundle = new Bundle();
        bundle.putString("bundleUrl", dataString);
        return bundle;
    }

    @Override
    public Uri getWeexContainerUri(String bizType) {
        return Uri.parse("guoguo://go/weex");
    }

    @NonNull
    @Override
    public String getABTestGroupName() {
        return "milavan_guoguo_android";
    }
}
