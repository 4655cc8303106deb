package com.milavan.sdk.common.webview.interceptor;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.milavan.phoenix.Interceptor;
import com.milavan.phoenix.tool.Maps;
import com.milavan.sdk.common.util.H5Util;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.taobao.verify.Verifier;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class H5Interceptor implements Interceptor {

    /**
     * Label put in front of each debug log line, so interceptors on different chains can be told
     * apart.
     */
    @NonNull
    private final String tag;

    public H5Interceptor(@NonNull String tag) {
        // Never executed; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.tag = tag;
    }

    @NonNull
    @Override
    public Chain intercept(@NonNull Chain chain) {
        Log.d("H5Interceptor", tag + ": " + chain.request());

        Uri uri = chain.request();
        String scheme = uri.getScheme();
        String host = uri.getAuthority();
        if ("cp".equals(scheme) && "h5".equals(host)) {
            Map<String, String> params = Maps.paramMap(uri);
            if (params != null) {
                String options = params.get("__webview_options__");
                String url = params.get("url");
                // Without a target url there is nothing to open, so the chain goes on untouched
                // instead of being aborted.
                if (url == null) {
                    return chain;
                }

                if (StringUtil.isBlank(options)) {
                    // Options can also come from the target URL's own query, used when the outer
                    // URI gives none or only blanks.
                    options = Uri.parse(url).getQueryParameter("__webview_options__");
                }

                H5Util.showTitleBar(options);


                StringBuilder stringBuilder = new StringBuilder(url);
                stringBuilder.append(url.contains("?") ? "&" : "?");

                for (String key : params.keySet()) {
                    if ("url".equals(key)) {
                        continue;
                    }
                    stringBuilder.append(key).append("=");
                    if ("__webview_options__".equals(key)) {
                        try {
                            // Only the options value is URL-encoded; other values are appended
                            // exactly as parsed. If encoding fails, the key is left with an empty
                            // value.
                            stringBuilder.append(URLEncoder.encode(params.get(key),"utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        stringBuilder.append(params.get(key));
                    }
                    stringBuilder.append("&");
                }

                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                H5Util.startPage(stringBuilder.toString());
                return chain.abort();
            }
        }
        return chain;
    }
}
