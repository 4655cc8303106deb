package com.milavan.commonlibrary.router;

import android.content.Context;
import android.os.Bundle;

import com.milavan.station.foundation.navigation.Nav;

/**
 * The library's page router: a business line's router opens a page by its URL through the app's
 * Nav, with the extras given; the business name goes along as the extra "router_biz".
 */
public class Router {

    public static final String EXTRA_BIZ = "router_biz";

    private final Context context;
    private String biz;
    private Bundle extras;

    private Router(Context context) {
        this.context = context;
    }

    public static Router from(Context context) {
        return new Router(context);
    }

    public Router biz(String biz) {
        this.biz = biz;
        return this;
    }

    public Router withExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public boolean open(String url) {
        return toUri(url);
    }

    public boolean toUri(String url) {
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        if (biz != null) {
            bundle.putString(EXTRA_BIZ, biz);
        }
        return Nav.from(context).withExtras(bundle).toUri(url);
    }
}
