package com.milavan.phoenix.tool;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map helpers of the router.
 */
public class Maps {

    private Maps() {}

    /** The query parameters of uri, in order; the first value wins for a repeated name. */
    public static Map<String, String> paramMap(Uri uri) {
        Map<String, String> params = new LinkedHashMap<>();
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            params.put(name, value == null ? "" : value);
        }
        return params;
    }
}
