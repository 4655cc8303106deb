/*
 * Holds shared string constants for the Weex layer: photo action keys, keys for passing title,
 * url, loading title and API data between screens, request type names, and the scheme prefixes and
 * domain used for navigation. It also covers page-jump parameters such as the page name, param,
 * jump type (h5, weex or native) and close-page keys. WEEX_URL and WEEX_URL_KEY hold the same
 * value, so both address the same entry in any map or bundle.
 */
package com.milavan.sdk.common.weex.constants;

import com.taobao.verify.Verifier;

/**
 * Weex other const values
 */
public class CNWXConstant {
	public static final String ACTION_KEY_CHOOSE_PHOTO = "localPhoto";

	public static final String ACTION_KEY_TAKE_PHOTO = "takePhoto";

    public static final String WEEX_TITLE = "title";

	public static final String WEEX_URL = "url";

	public static final String WEEX_LOADING_TITLE = "weex_loading_title";

	public static final String WEEX_API_PARAM = "data";

	public static final String WEEX_API = "api";

    /**
     * Request type names are separate from the action keys above. The take-photo action key is
     * "takePhoto", while its request type is "take_photo".
     */
    public static final String REQUEST_TYPE_CHOOSE_PHOTO = "choose_photo";

    public static final String REQUEST_TYPE_TAKE_PHOTO = "take_photo";

    public static final String REQUEST_TYPE_PHOTO = "photo";

    public static final String REQUEST_TYPE_HTTP = "request_type_http";

    public static final String WEEX_RESULT_DATA = "result_data";

	public static final String WEEX_REQUEST_CODE = "request_code";

	/**
	 * The custom scheme prefix sits beside the http and https prefixes and the domain, so links
	 * can be checked by prefix.
	 */
	public static final String NAV_PREFIX = "cp://";
	public static final String NAV_HTTP = "http://";
	public static final String NAV_HTTPS = "https://";
	public static final String NAV_DOMAIN = "milavan.com";

	/**
	 * 页面跳转参数
	 */
	public static final String WEEX_HTML_WILDCARD_KEY = ".html";
	/**
	 * Suffixes that tell an HTML page from a Weex script bundle when a URL is inspected.
	 */
	public static final String WEEX_WEEX_WILDCARD_KEY = ".js";
	public static final String WEEX_PAGE_NAME = "pageName";
	public static final String WEEX_PARAM = "param";
	public static final String WEEX_URL_KEY = "url";
	public static final String WEEX_PARAM_WILDCARD_KEY = "?";
	public static final String WEEX_JUMP_TYPE_KEY = "navtype";
	public static final String WEEX_JUMP_TYPE_H5_KEY = "h5";
	public static final String WEEX_JUMP_TYPE_WEEX_KEY = "weex";
	public static final String WEEX_JUMP_TYPE_NATIVE_KEY = "native";
	public static final String WEEX_CLOSE_PAGE = "closePage";
	public static final String WEEX_method = "method";

	/**
	 * Boolean.FALSE unboxes to false, so the guarded block never executes.
	 */
	public CNWXConstant() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

}
