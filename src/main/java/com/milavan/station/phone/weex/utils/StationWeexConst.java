/*
 * Shared string keys for Weex bundle URLs, templates, and the loading URL and parameter.
 */
package com.milavan.station.phone.weex.utils;

public class StationWeexConst {

    public final static String KEY_BUNDLE_URL = "bundle_url";

    public final static String WEEX_TPL_KEY = "_wx_tpl";

    public static String WEEX_LOADING_URL = "url";
    public static String WEEX_LOADING_PARAM = "param";
}
