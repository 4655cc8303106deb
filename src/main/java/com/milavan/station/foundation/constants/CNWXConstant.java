/*
 * Holds string keys and values for weex page jumps: jump-type names, page suffixes, the
 * query-string marker, result and callback field names, and preference names. Several fields are
 * static but not final, so their values can be reassigned at runtime.
 */
package com.milavan.station.foundation.constants;

/**
 * 菜鸟驿站的 weex 协议常量
 */
public class CNWXConstant {
    /**
     * 跳转类型 h5 型
     */
    public static String WEEX_JUMP_TYPE_H5_KEY = "h5";
    /**
     * 跳转类型 weex 型
     */
    public static String WEEX_JUMP_TYPE_WEEX_KEY = "weex";
    /**
     * 跳转类型 native 型
     */
    public static String WEEX_JUMP_TYPE_NATIVE_KEY = "native";
    /**
     * url 的 key
     */
    public static String WEEX_URL_KEY = "url";

    /**
     * The HTML counterpart of the .js page suffix below.
     */
    public static String WEEX_HTML_WILDCARD_KEY = ".html";
    /**
     * weex 页面通配符
     */
    public static String WEEX_WEEX_WILDCARD_KEY = ".js";
    /**
     * 参数开始符号
     */
    public static String WEEX_PARAM_WILDCARD_KEY = "?";
    /**
     * weex 处理成功
     */
    public static String WEEX_HY_SUCCESS = "HY_SUCCESS";

    public static final String SAVE_EMPLOYEE_MSG_KEY = "NOW_EMPLOYY_KEY";
    /**
     * SharePreference 名称
     */
    public static final String SHAREPREFERENCE_NAME = "wxdata";

    public static final String WEEX_TPL_KEY = "_wx_tpl";

    public static final String WEEX_API_DATA = "data";
    public static final String WEEX_API_CALLBACK_ERROR_MESSAGE = "error";
    public static final String WEEX_API_SUCCESS = "success";


    public static final String RECEIVER_INFO_PREVIEW_KEY = "warpOpen";

    /**
     * weex 加载页 参数
     */
    public static String WEEX_LOADING_URL = "url";
    /**
     * Together with WEEX_LOADING_URL, which shares the value "url" with WEEX_URL_KEY, these two
     * constants name the loading page's parameters.
     */
    public static String WEEX_LOADING_PARAM = "param";
}
