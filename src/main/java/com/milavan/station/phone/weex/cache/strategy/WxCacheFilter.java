/*
 * Passes or rejects every URI alike, according to the "cacheFilter" flag in the feature config.
 * The default is true.
 */
package com.milavan.station.phone.weex.cache.strategy;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

public class WxCacheFilter implements IWxFilter {

    private boolean cacheFilter = true;

    @Override
    public boolean filter(Uri uri) {
        return cacheFilter;
    }

    @Override
    public void init(JSONObject json) {
        if (json.containsKey("cacheFilter")) {
            // If a later init call has no such key, the last value set is kept.
            cacheFilter = json.getBooleanValue("cacheFilter");
        }
    }
}
