package com.milavan.one.hybrid.common.base;

/**
 * Folders of the hybrid container under the app's files directory.
 */
public class Consts {
    /** The container's cache folder. */
    public static final String CACHE_PATH = "/hybrid_cache/";
    /** Downloaded weex templates, one file per URL, inside {@link #CACHE_PATH}. */
    public static final String WEEX_CACHE_PATH = CACHE_PATH + "weex/";
}
