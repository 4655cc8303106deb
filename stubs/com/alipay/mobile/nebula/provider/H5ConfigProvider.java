// Stand-in for the Nebula H5 container's config provider type (not served by any registry): the host's
// config values by key; none is registered here, so callers keep their defaults.
package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONArray;

public interface H5ConfigProvider {
    String getConfigWithProcessCache(String key);

    JSONArray getConfigJSONArray(String key);
}
