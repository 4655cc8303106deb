/*
 * Holds the string keys, status strings and class and method names shared by the weex container
 * code, plus two int values. Most fields are public static but not final, so any caller can
 * reassign them at runtime and every later reader sees the new value. Only the fields marked final
 * are fixed at compile time.
 */
package com.milavan.android.cnweexsdk.etc;

/**
 * weex内部常量
 */
public class CNWXConstant {
    /**
     * Status strings for callbacks; CNWXFeaturesModuleUtil passes WEEX_HY_SUCCESS as the first
     * argument of CNWXBaseCallBack.getCallBackOption when the top bar's right area is tapped.
     */
    public static String WEEX_HY_SUCCESS = "HY_SUCCESS";
    public static String WEEX_HY_CLOSED = "HY_CLOSED";
    public static String WEEX_HY_NO_HANDLER = "HY_NO_HANDLER";
    public static String WEEX_HY_NO_PERMISSION = "HY_NO_PERMISSION";
    public static String WEEX_HY_PARAM_ERR = "HY_PARAM_ERR";
    public static String WEEX_HY_EXCEPTION = "HY_EXCEPTION";

    public static String WEEX_PARAM_WILDCARD_KEY = "?";
    public static String WEEX_JUMP_TYPE_H5_KEY = "h5";
    public static String WEEX_JUMP_TYPE_WEEX_KEY = "weex";
    public static String WEEX_JUMP_TYPE_NATIVE_KEY = "native";
    public final static String WEEX_JUMP_TYPE_KEY = "navtype";
    public final static String WEEX_TPL_KEY = "_wx_tpl";
    public static String WEEX_WEEX_WILDCARD_KEY = ".js";
    public static String WEEX_HTML_WILDCARD_KEY = ".html";
    public static String WEEX_LOADING_ANIM_ID_KEY = "loading_anim_id";
    public static String WEEX_LOADING_TEXT_KEY = "loading_text";
    public static String WEEX_TITLE_TEXT_KEY = "title_text";
    public final static String SHAREPREFERENCE_NAME = "wxdata";
    /**
     * WEEX_LOADING_URL and WEEX_URL_KEY hold the same text, so code using either one reads or
     * writes the same key.
     */
    public static String WEEX_LOADING_URL = "url";
    public static String WEEX_LOADING_PARAM = "param";
    public final static String WEEX_LOCATION_KEY = "weex_location";
    public final static String WEEX_LOCATION_TIME_KEY = "locationTime";
    public final static String WEEX_REQUEST_GATETYPE_KEY = "gateType";
    public final static String WEEX_REQUEST_TOP_KEY = "top";
    public final static String WEEX_REQUEST_MTOP_KEY = "mtop";


    public static String WEEX_URL_KEY = "url";

    //-------------------ReflectionClass-----------------
    public static String WEEX_REQUEST_NETWORK_CLASS_KEY = "com.milavan.weex.reflection.CNWXRequestNetWorkUtils";
    /**
     * Method name paired with the class name just above it. The groups below follow the same
     * class-then-method pattern, and the login class is paired with three method names.
     */
    public static String WEEX_REQUEST_NETWORK_METHOD_KEY = "requestNetWork";

    public static String WEEX_REQUEST_NETWORK_FOR_WINDVANE_CLASS_KEY = "com.milavan.weex.reflection.CNWXNetWorkWindVaneUtil";
    public static String WEEX_REQUEST_NETWORK_FOR_WINDVANE_METHOD_KEY = "requestNetWork";

    public static String WEEX_INIT_LOGIN_CLASS_KEY = "com.milavan.weex.reflection.CNWXLoginInit";
    public static String WEEX_INIT_LOGIN_METHOD_KEY = "initLogin";

    public static String WEEX_REQUEST_LOGIN_CLASS_KEY = "com.milavan.weex.reflection.CNWXLibLoginUtil";
    public static String WEEX_REQUEST_IS_LOGIN_METHOD_KEY = "isLogin";
    public static String WEEX_REQUEST_POP_LOGIN_METHOD_KEY = "popLoginView";
    public static String WEEX_REQUEST_POP_LOGIN_FORCE_METHOD_KEY = "popLoginViewForce";

    /**
     * Mutable shared int that stays 0 until some caller assigns it.
     */
    public static int drawableId = 0;

    public static final int HOT_REFRESH_CONNECT = 0x111;

    //--------------------callback param key-------------------
    public final static String WEEX_API_SUCCESS = "success"; // 是否成功的回调
    /**
     * WEEX_API_CALLBACK_ERROR_MESSAGE and WEEX_BUSINESS_ERROR_MSG are both "error", so in one map
     * they address the same entry and the later put replaces the earlier one.
     */
    public final static String WEEX_API_CALLBACK_ERROR_MESSAGE = "error"; //api错误信息
    public final static String WEEX_API_DATA = "data"; //api传入的返回data的key
    public final static String WEEX_BUSINESS_SUCCESS = "succeed";// 业务是否成功
    public final static String WEEX_BUSINESS_ERROR_MSG = "error"; //业务错误信息

}
