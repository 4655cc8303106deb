/*
 * Loads the asset file weex/backup.json, a JSON array of page entries, into a map from each
 * entry's page URL to its assets path, and answers lookups by exact URL. The file is read and
 * parsed once, in the constructor, and if the returned text is empty the map stays empty.
 */
package com.milavan.station.phone.weex.cache.backup;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WeexBackup {

    private static final String PAGE_URL = "pageUrl";

    private static final String PAGE_ASSETS_PATH = "pageAssetsPath";

    private static final String PAGE_VERSION = "pageVersion";

    private final Map<String, String> backup = new HashMap<String, String>();

    public WeexBackup(Context context) {
        String data = Toolkit.getAssetsJson(context, "weex/backup.json");
        if (!TextUtils.isEmpty(data)) {
            JSONArray json = JSON.parseArray(data);
            for (int i=0; i<json.size(); i++) {
                JSONObject jsonObj = json.getJSONObject(i);
                String url = jsonObj.getString(PAGE_URL);
                String assets = jsonObj.getString(PAGE_ASSETS_PATH);
                // Entries with the same URL overwrite each other, so the last one in the array
                // wins.
                backup.put(url, assets);
            }
        }
    }

    public String backup(String url) {
        // Gives null for any URL that was not in the file.
        return backup.get(url);
    }
}
