/*
 * Rejects a URI whose path contains any entry of the "blackPages" list as a substring. URIs with
 * an empty or null path always pass.
 */
package com.milavan.station.phone.weex.cache.strategy;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WxPageFilter implements IWxFilter {

    private final List<String> blackPages = new ArrayList<String>();

    @Override
    public boolean filter(Uri uri) {
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            for (String page : blackPages) {
                // This is a substring test, so the entry "order" rejects "/app/order/list.js" and
                // also "/app/reorder.js".
                if (path.contains(page)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void init(JSONObject json) {
        if (json.containsKey("blackPages")) {
            JSONArray pages = json.getJSONArray("blackPages");
            if (pages != null) {
                for (int i = 0; i < pages.size(); i ++) {
                    // Entries are appended on every init call, not replaced.
                    blackPages.add(pages.getString(i));
                }
            }
        }
    }
}
