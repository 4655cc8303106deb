package com.milavan.station.phone.weex.cache.strategy;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

/** One rule of the Weex cache strategy: configured from JSON, it tells whether a page URL is cached. */
public interface IWxFilter {
    boolean filter(Uri uri);

    void init(JSONObject json);
}
