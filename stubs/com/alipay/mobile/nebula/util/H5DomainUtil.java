// Stand-in for the Nebula H5 container's domain helper (not served by any registry): whether a url's
// host matches one of the domain regexes of a config value (a JSON array).
package com.alipay.mobile.nebula.util;

import android.net.Uri;

import com.alibaba.fastjson.JSONArray;

public class H5DomainUtil {

    public static boolean isSomeDomainInternal(String url, String domainConfig) {
        Uri uri = H5UrlHelper.parseUrl(url);
        JSONArray domains = H5Utils.parseArray(domainConfig);
        if (uri == null || uri.getHost() == null || domains == null) {
            return false;
        }
        for (int i = 0; i < domains.size(); i++) {
            if (H5PatternHelper.matchRegex(domains.getString(i), uri.getHost())) {
                return true;
            }
        }
        return false;
    }
}
