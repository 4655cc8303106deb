package com.milavan.station.phone.weex.MUSModule.location;

import android.content.Context;

/** Picks the location provider for a page. */
public class LocationFactory {
    public static ILocatable getLocationProvider(Context context) {
        return new DefaultLocation(context);
    }
}
