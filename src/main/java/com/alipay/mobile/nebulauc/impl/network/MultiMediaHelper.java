/*
 * Strips the apm_w, apm_h and apm_scale query parameters from a URL by rebuilding the query from
 * the other keys, returning the input unchanged when none of the three is present.
 */
package com.alipay.mobile.nebulauc.impl.network;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.UrlUtils;

import java.util.Set;

public class MultiMediaHelper {
    private static final String MM_PARAM_APM_W = "apm_w";
    private static final String MM_PARAM_APM_H = "apm_h";
    private static final String MM_PARAM_APM_SCALE = "apm_scale";

    public static String removeMultiMediaArgs(String url) {
        // Empty input and URLs containing "??" are returned as they are, without parsing.
        if (TextUtils.isEmpty(url) || url.contains("??")) {
            return url;
        }
        Uri uri = UrlUtils.parseUrl(url);
        Set<String> keys = uri.getQueryParameterNames();
        if (keys == null
                || !(keys.contains(MM_PARAM_APM_W)
                || keys.contains(MM_PARAM_APM_H)
                || keys.contains(MM_PARAM_APM_SCALE))) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : keys) {
            if (!key.equals(MM_PARAM_APM_W)
                    && !key.equals(MM_PARAM_APM_H)
                    && !key.equals(MM_PARAM_APM_SCALE)) {
                builder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
        }
        return builder.build().toString();
    }
}
