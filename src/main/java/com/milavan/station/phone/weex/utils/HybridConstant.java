/*
 * String keys and values for hybrid navigation between native, H5, Weex and React Native pages.
 * All fields are public static final, and none of the other shown classes refer to them.
 * CNWXConstant defines separate fields with some of the same values, such as "weex", "h5",
 * "native", "url" and "param". Lookups by these keys are case-sensitive, so "navType" here and
 * "navtype" there name different parameters.
 */
package com.milavan.station.phone.weex.utils;

public class HybridConstant {
    
   
    public static final String HYBRID_JUMP_TYPE_WEEX_KEY = "weex";
    public static final String HYBRID_JUMP_TYPE_REACT_NATIVE = "rn";
    public static final  String HYBRID_JUMP_WEEX_CONTAINER = "weexContainer";
    
    // h5 跳转请求参数
    public static final String HYBRID_JUMP_TYPE_KEY = "navType";
    public static final  String HYBRID_JUMP_TYPE_NATIVE_KEY = "native";
    public static final String HYBRID_JUMP_TYPE_H5_KEY = "h5";
    // h5 url 参数分割符号
    public  static final String HYBRID_PARAM_WILDCARD_KEY = "?";
    // weex 标题
    public  static final String HYBRID_WEEX_TITLE = "navTitle";
    // weex 页面自杀
    public  static final String HYBRID_KILL_SELF_KEY = "killSelf";
    // weex扫描跳转
    public  static final String HYBRID_LOADING_AUTOSCAN = "autoScan";
    // weex 链接
    public  static final String HYBRID_LOADING_URL = "url";
    // weex 传参
    public  static final String HYBRID_LOADING_PARAM = "param";
    // h5 动画
    public  static final String HYBRID_NEED_ANIM_KEY = "animated";
    // h5 下一环节
    public  static final String HYBRID_NEXT_SPMURL_KEY = "nextSpmUrl";
    // 输入
    public  static final String HYBRID_LOADING_INPUT = "input";
    // 上一页是H5
    public  static final String HYBRID_LOADING_FROMH5 = "fromH5";
}
