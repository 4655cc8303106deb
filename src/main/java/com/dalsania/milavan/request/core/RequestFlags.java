package com.dalsania.milavan.request.core;

import android.text.TextUtils;

/**
 * Switches of the request core: the debug-mode header, which Mtop instance an API goes through,
 * and the name an API is finally sent under.
 */
public class RequestFlags {

    /** When set, every request carries the debug-mode header. */
    public static volatile boolean enabled = false;

    /** When set, every request goes through the main ("milavan") instance. */
    public static volatile boolean forceMainInstance = false;

    /** The prefix of the station's own APIs. */
    public static final String MILAVAN_API_PREFIX = "mtop.milavan.";

    /** True for the station's own APIs, which go through their own instance. */
    public static boolean isMilavan(String apiName) {
        return !TextUtils.isEmpty(apiName) && apiName.startsWith(MILAVAN_API_PREFIX);
    }

    /** The name the API is sent under: the given name without surrounding blanks. */
    public static String toFinalApiName(String apiName) {
        return apiName == null ? null : apiName.trim();
    }
}
