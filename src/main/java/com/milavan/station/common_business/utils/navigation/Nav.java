package com.milavan.station.common_business.utils.navigation;

import android.content.Context;

/**
 * The common-business name of the URL router; see {@link com.milavan.station.foundation.navigation.Nav}.
 */
public class Nav extends com.milavan.station.foundation.navigation.Nav {

    protected Nav(Context context) {
        super(context);
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }
}
