package com.milavan.station.navigation;

import android.content.Context;

/**
 * The station-package name of the URL router; see {@link com.milavan.station.foundation.navigation.Nav}.
 */
public class Nav extends com.milavan.station.foundation.navigation.Nav {

    protected Nav(Context context) {
        super(context);
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }
}
