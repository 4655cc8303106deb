/*
 * Shortcut that starts a Router with bizType fixed to "station", which the provider maps to the
 * station web view.
 */
package com.milavan.station.wireless.router.biz;

import android.content.Context;

import com.milavan.station.wireless.router.Router;

public class YzRouter {
    public static final String ROUTER_BIZ_STATION = "station";

    public static Router from(Context context) {
        return Router.from(context).withBizType(ROUTER_BIZ_STATION);
    }
}
