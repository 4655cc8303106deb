/*
 * Shared string keys and values for the Weex layer: navigation type tokens, URL markers, reflected
 * class and method names, preference file and key names, result codes and Bundle extra keys.
 * CNWXUrlJump reads the navigation tokens, the "?", ".html" and ".js" markers and the "param" key
 * to choose and fill a container. CNWXFeaturesModuleUtil falls back to SHAREPREFERENCE_NAME when
 * no preference file name is given. Most fields are mutable statics rather than final, so any code
 * can reassign them at run time.
 */
package com.milavan.station.phone.weex.utils;

public class CNWXConstant {
    
    
    public static String WEEX_JUMP_TYPE_H5_KEY = "h5";
    public static String WEEX_JUMP_TYPE_WEEX_KEY = "weex";
    public static String WEEX_JUMP_TYPE_NATIVE_KEY = "native";
    
    /**
     * CNWXUrlJump cuts a URL at the first occurrence of this marker to get the page part without
     * its query.
     */
    public static String WEEX_PARAM_WILDCARD_KEY = "?";
    /**
     * When jumpPage has no explicit navigation type, it tests ".html" and ".js" with contains
     * anywhere in the URL, not only as a suffix.
     */
    public static String WEEX_HTML_WILDCARD_KEY = ".html";
    public static String WEEX_WEEX_WILDCARD_KEY = ".js";
    
    /**
     * These class and method names are plain strings, so the compiler does not check that they
     * exist; a rename on the target side must be copied here by hand.
     */
    public static String WEEX_REQUEST_NETWORK_CLASS_KEY = "com.milavan.weex.reflection.CNWXRequestNetWorkUtils";
    public static String WEEX_REQUEST_NETWORK_METHOD_KEY = "requestNetWork";
    
    public static String WEEX_REQUEST_NETWORK_FOR_WINDVANE_CLASS_KEY = "com.milavan.weex.reflection.CNWXNetWorkWindVaneUtil";
    public static String WEEX_REQUEST_NETWORK_FOR_WINDVANE_METHOD_KEY = "requestNetWork";
    
    public static String WEEX_REQUEST_LOGIN_CLASS_KEY = "com.milavan.weex.reflection.CNWXLibLoginUtil";
    public static String WEEX_REQUEST_IS_LOGIN_METHOD_KEY = "isLogin";
    public static String WEEX_REQUEST_POP_LOGIN_METHOD_KEY = "popLoginView";
    public static String WEEX_REQUEST_POP_LOGIN_FORCE_METHOD_KEY = "popLoginViewForce";
    
    public static String WEEX_INIT_LOGIN_CLASS_KEY = "com.milavan.weex.reflection.CNWXLoginInit";
    public static String WEEX_INIT_LOGIN_METHOD_KEY = "initLogin";
    
    public static final  String WEEX_REQUEST_MTOP_KEY = "mtop";
    public static final String WEEX_REQUEST_TOP_KEY = "top";
    public static final String WEEX_REQUEST_GATETYPE_KEY = "gateType";
    
    /**
     * loadStorage, saveStorage and removeStorage in CNWXFeaturesModuleUtil use this file whenever
     * their name argument is null or empty.
     */
    public static final String SHAREPREFERENCE_NAME = "wxdata";
    public static final String SAVE_EMPLOYEE_MSG_KEY = "NOW_EMPLOYY_KEY";
    
    public static final String WEEX_LOCATION_KEY = "weex_location";
    public static final String WEEX_LOCATION_TIME_KEY = "locationTime";
    
    public static final String WEEX_BUSINESS_SUCCESS = "succeed";
    public static final String WEEX_BUSINESS_ERROR_MSG = "error";
    
    public static final String WEEX_API_DATA = "data";
    public static final String WEEX_API_CALLBACK_ERROR_MESSAGE = "error";
    public static final String WEEX_API_SUCCESS = "success";
    
    public static final String WEEX_JUMP_TYPE_KEY = "navtype";
    public static final String WEEX_TPL_KEY = "_wx_tpl";
    
    public static final int HOT_REFRESH_CONNECT = 0x111;
    
    public static String WEEX_HY_SUCCESS = "HY_SUCCESS";
    public static String WEEX_HY_NO_PERMISSION = "HY_NO_PERMISSION";
    public static String WEEX_HY_NO_HANDLER = "HY_NO_HANDLER";
    public static String WEEX_HY_CLOSED = "HY_CLOSED";
    public static String WEEX_HY_PARAM_ERR = "HY_PARAM_ERR";
    public static String WEEX_HY_EXCEPTION = "HY_EXCEPTION";
    
    public static String WEEX_LOADING_TEXT_KEY = "loading_text";
    public static String WEEX_LOADING_ANIM_ID_KEY = "loading_anim_id";
    
    public static String WEEX_LOADING_PARAM = "param";
    /**
     * WEEX_LOADING_URL and WEEX_URL_KEY share the value "url", which is also the literal extra key
     * that CNWXUrlJump writes next to WEEX_LOADING_PARAM.
     */
    public static String WEEX_LOADING_URL = "url";
    public static String WEEX_TITLE_TEXT_KEY = "title_text";
    public static String WEEX_URL_KEY = "url";
    
    public static int drawableId = 0;
    
   
}
