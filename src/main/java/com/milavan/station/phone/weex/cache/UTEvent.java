/*
 * Builds string property maps for Weex cache tracking and passes them to MilavanStatistics.makeUt.
 * PV records which address a page was opened with. The two-argument hitCache keeps only local file
 * addresses, works out whether the address is a packaged backup, and then calls the three-argument
 * form.
 */
package com.milavan.station.phone.weex.cache;

import android.text.TextUtils;

import com.milavan.station.common_business.utils.statistics.MilavanStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends page-open and cache-hit tracking events for Weex pages to MilavanStatistics under the page
 * name "WxCache".
 */
public class UTEvent {

    private static final String WEEX_CACHE_PAGE_NAME = "WxCache";
    private static final String WEEX_CACHE_PAGE_OPEN = "WxPageOpen";
    private static final String WEEX_CACHE_HIT_CACHE = "WxHitCache";

    private static final String SCHEME_FILE = "file://";
    private static final String SCHEME_FILE_BACKUP = "file://assets/";

    private static final String URL = "url";
    private static final String LOCAL_URL = "localUrl";
    private static final String BACKUP = "backup";

    public static void PV(String url, String localUrl) {
        Map<String, String> props = new HashMap<>(2);
        props.put(URL, url);
        props.put(LOCAL_URL, localUrl);
        MilavanStatistics.makeUt(WEEX_CACHE_PAGE_NAME, WEEX_CACHE_PAGE_OPEN, props);
    }

    public static void hitCache(String url, String localUrl, boolean backup) {
        Map<String, String> props = new HashMap<>(3);
        props.put(URL, url);
        props.put(LOCAL_URL, localUrl);
        props.put(BACKUP, String.valueOf(backup));
        MilavanStatistics.makeUt(WEEX_CACHE_PAGE_NAME, WEEX_CACHE_HIT_CACHE, props);
    }

    public static void hitCache(String url, String localUrl) {
        if (!TextUtils.isEmpty(localUrl) && localUrl.startsWith(SCHEME_FILE)) {
            hitCache(url, localUrl, localUrl.contains(SCHEME_FILE_BACKUP));
        }
    }

}
