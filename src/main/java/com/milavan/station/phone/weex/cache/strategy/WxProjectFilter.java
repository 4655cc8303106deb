package com.milavan.station.phone.weex.cache.strategy;

import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bundles of black-listed projects out of the cache. A bundle URL names its project as a
 * path segment (for example /wireless_station/saas_query_package/1.1.0/page.js), and a segment
 * equal to a listed project blocks it.
 */
public class WxProjectFilter implements IWxFilter {

    /**
     * Entries from each init call are appended, and none are ever removed.
     */
    private final List<String> blackProjects = new ArrayList<String>();

    @Override
    public boolean filter(Uri uri) {
        for (String segment : uri.getPathSegments()) {
            if (blackProjects.contains(segment)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void init(JSONObject json) {
        // If the key is absent, the list is unchanged.
        if (json.containsKey("blackProjects")) {
            JSONArray projects = json.getJSONArray("blackProjects");
            if (projects != null) {
                for (int i = 0; i < projects.size(); i++) {
                    blackProjects.add(projects.getString(i));
                }
            }
        }
    }
}
