package com.milavan.station.phone.weex.cache.strategy;

import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WxUrlFilter implements IWxFilter {

    private final List<String> blackUrls = new ArrayList<String>();

    @Override
    public boolean filter(Uri uri) {
        String url = uri.getScheme() + "://";
        url += uri.getHost();
        url += uri.getPath();
        return !blackUrls.contains(url);
    }

    @Override
    public void init(JSONObject json) {
        if (json.containsKey("blackUrls")) {
            JSONArray urls = json.getJSONArray("blackUrls");
            if (urls != null) {
                for (int i = 0; i < urls.size(); i ++) {
                    // Entries are appended on every init call, not replaced.
                    blackUrls.add(urls.getString(i));
                }
            }
        }
    }
}
