/*
 * Rejects a URI whose host is in the "blackHosts" list from the feature config, and passes all
 * other hosts.
 */
package com.milavan.station.phone.weex.cache.strategy;

import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WxHostFilter implements IWxFilter {

    private final List<String> blackHosts = new ArrayList<String>();

    @Override
    public boolean filter(Uri uri) {
        String host = uri.getHost();
        // The host must match an entry exactly, because List.contains uses String.equals, which is
        // case-sensitive.
        return !blackHosts.contains(host);
    }

    @Override
    public void init(JSONObject json) {
        if (json.containsKey("blackHosts")) {
            JSONArray hosts = json.getJSONArray("blackHosts");
            if (hosts != null) {
                for (int i = 0; i < hosts.size(); i ++) {
                    // Entries are appended on every init call, so applying the config again adds
                    // them again.
                    blackHosts.add(hosts.getString(i));
                }
            }
        }
    }
}
