/*
 * Names the keys and values of the hybrid jump protocol: the navType key and its values, plus
 * animation, spm, title, container and loading-page parameters. All fields are final, and the h5,
 * weex and native values equal those in CNWXConstant.
 */
package com.milavan.station.foundation.constants;

/**
 *定义和hybrid协议的各种字段以及名称
 */
public class HybridConstant {

    public static final String HYBRID_KILL_SELF_KEY = "killSelf";
    /**
     * 跳转类型key
     */
    public static final String HYBRID_JUMP_TYPE_KEY = "navType";
    /**
     * 跳转类型 h5 型
     */
    public static final String HYBRID_JUMP_TYPE_H5_KEY = "h5";
    /**
     * 跳转类型 weex 型
     */
    public static final String HYBRID_JUMP_TYPE_WEEX_KEY = "weex";
    /**
     * react native类型
     */
    public static final String HYBRID_JUMP_TYPE_REACT_NATIVE = "rn";
    /**
     * 跳转类型 native 型
     */
    public static final String HYBRID_JUMP_TYPE_NATIVE_KEY = "native";
    /**
     * 是否需要动画的key
     */
    public static final String HYBRID_NEED_ANIM_KEY = "animated";
    /**
     * 跳转的spm地址
     */
    public static final String HYBRID_NEXT_SPMURL_KEY = "nextSpmUrl";
    /**
     * weex 页面相关参数
     */
    public static final String HYBRID_WEEX_TITLE = "navTitle";
    public static final String HYBRID_JUMP_WEEX_CONTAINER = "weexContainer";
    /**
     * 参数开始符号
     */
    public static final String HYBRID_PARAM_WILDCARD_KEY = "?";

    /**
     * hybrid 加载页
     */
    public static final String HYBRID_LOADING_URL = "url";
    /**
     * With HYBRID_LOADING_URL, these are the same "url" and "param" strings that CNWXConstant uses
     * for its weex loading page.
     */
    public static final String HYBRID_LOADING_PARAM = "param";
    //是否自动扫描
    public static final String HYBRID_LOADING_AUTOSCAN = "autoScan";
    public static final String HYBRID_LOADING_REPLACE = "replace";

    //是否从h5容器跳转到当前页面
    public static final String HYBRID_LOADING_FROMH5 = "fromH5";
    public static final String HYBRID_LOADING_INPUT = "input";
    public static final String HYBRID_LOADING_EXTRA_PARAM = "extraParam";
}
