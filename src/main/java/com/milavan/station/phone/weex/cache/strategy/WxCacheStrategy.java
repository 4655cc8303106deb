package com.milavan.station.phone.weex.cache.strategy;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WxCacheStrategy implements IWxFilter {

    private static final String TAG = "WxCacheStrategy";

    private final List<IWxFilter> filters = new ArrayList<IWxFilter>();

    private final Map<String ,Boolean> urlCache = new HashMap<String ,Boolean>();

    public static WxCacheStrategy getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once.
     */
    private static final class InstanceHolder {
        private static final WxCacheStrategy instance = new WxCacheStrategy();
    }

    private WxCacheStrategy() {
        filters.add(new WxCacheFilter());
        filters.add(new WxUrlFilter());
        filters.add(new WxHostFilter());
        filters.add(new WxProjectFilter());
        filters.add(new WxPageFilter());
    }

    private void initCacheStrategy() {
        String cache = SharedPreUtils.getInstance(MilavanRuntime.getInstance().getApplication()).getStorage(TAG, "");
        if (!TextUtils.isEmpty(cache)) {
            JSONObject json = JSON.parseObject(cache);
            initStrategy(json);
        }
    }

    /**
     * Saving happens only after the nested feature object has been found and applied, so JSON
     * without it is neither applied nor stored.
     */
    private void initStrategy(JSONObject json) {
        if (json != null) {
            if (json.containsKey("station_weex_cache")) {
                JSONObject weexCache = json.getJSONObject("station_weex_cache");
                if (weexCache != null && weexCache.containsKey("feature")) {
                    JSONObject features = weexCache.getJSONObject("feature");
                    if (features != null) {
                        init(features);
                        SharedPreUtils.getInstance(MilavanRuntime.getInstance().getApplication()).saveStorage(TAG, json.toJSONString());
                    }
                }
            }
        }
    }

    /**
     * Added filters run after the five built-in ones, so a built-in filter that returns false
     * hides them.
     */
    public void addFilter(IWxFilter filter) {
        filters.add(filter);
    }

    /**
     * List.add throws IndexOutOfBoundsException for an index outside 0 to size.
     */
    public void addFilterIndex(int index, IWxFilter filter) {
        filters.add(index, filter);
    }

    public void clearUrlCache() {
        urlCache.clear();
    }

    @Override
    public boolean filter(Uri uri) {
        // A null scheme or host is concatenated as the text "null".
        String url = uri.getScheme() + "://";
        url += uri.getHost();
        url += uri.getPath();
        if (urlCache.containsKey(url)) {
            return urlCache.get(url);
        }
        // The result is true only if every filter returns true. The loop stops at the first false.
        boolean filter = true;
        for (IWxFilter f : filters) {
            filter = f.filter(uri);
            if (!filter) {
                break;
            }
        }
        urlCache.put(url, filter);
        return filter;
    }

    @Override
    public void init(JSONObject json) {
        // Every filter gets the same feature object and reads only its own key.
        for (IWxFilter filter : filters) {
            filter.init(json);
        }
    }

    public void parse(JSONObject json) {
        if (json != null) {
            initStrategy(json);
        } else {
            initCacheStrategy();
        }
    }
}
