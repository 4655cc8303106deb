package com.milavan.station.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Turns page addresses into Uris for the loading trackers.
 */
public class UriHelper {

    /**
     * Null for an empty address.
     */
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url);
    }
}
