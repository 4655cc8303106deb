/*
 * Rewrites URIs with scheme "cp" and authority "h5" into the page URI carried in their "url"
 * parameter, shows the title bar from the webview options, starts that page and returns a copy of
 * the wrapper. Every other URI passes through unchanged. A static flag shared by all instances
 * lets a caller exempt exactly one upcoming call, on any instance, from interception.
 */
package com.milavan.one.hybrid.h5.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.one.hybrid.common.utils.NebulaUtil;

import java.util.Map;

import app.util.QueryParser;
import app.util.RouteReporter;
import app.util.UriWrapper;

public class H5Interceptor implements RouteReporter {
    /**
     * Static, so one setShouldIntercept(false) skips the next intercept call on whichever instance
     * runs first, and that call sets the flag back to true.
     */
    private static boolean shouldIntercept = true;

    @NonNull
    private final String tag;

    public H5Interceptor(@NonNull String tag) {
        this.tag = tag;
    }

    public static void setShouldIntercept(boolean shouldIntercept) {
        H5Interceptor.shouldIntercept = shouldIntercept;
    }

    @NonNull
    @Override
    public UriWrapper intercept(@NonNull UriWrapper uriWrapper) {
        if (!shouldIntercept) {
            // 默认是要拦截的，如果设置成不拦截，则表示只有当下一次url到达时才生效，之后的将失效
            shouldIntercept = true;
            return uriWrapper;
        }
        Log.d("H5Interceptor", tag + ": " + uriWrapper.getUri());
        Uri origin = uriWrapper.getUri();
        String scheme = origin.getScheme();
        String authority = origin.getAuthority();
        if ("cp".equals(scheme) && "h5".equals(authority)) {
            // 1. 处理h5的拦截
            Map<String, String> paramMap = QueryParser.parse(origin);
            String webViewOptions = paramMap.get("__webview_options__");
            String url = origin.getQueryParameter("url");
            // Without a "url" parameter no page is started, and the original wrapper is returned.
            if (url == null) {
                return uriWrapper;
            }
            Uri.Builder h5UriBuilder = Uri.parse(url).buildUpon();
            // Every outer parameter except "url" is appended, "__webview_options__" included;
            // parameters already inside U stay, so a key can end up in the URI twice.
            for (String key : paramMap.keySet()) {
                if (!key.equals("url")) {
                    h5UriBuilder.appendQueryParameter(key, paramMap.get(key));
                }
            }
            String uri = h5UriBuilder.build().toString();
            // 这里考虑到原有的h5链接里面携带__webview_options__这个参数，所以对这种情况也做了处理
            String options = TextUtils.isEmpty(webViewOptions) ? Uri.parse(uri).getQueryParameter("__webview_options__") : webViewOptions;
            NebulaUtil.showTitleBar(options);
            NebulaUtil.startPage(null, uri);
            // A copy is returned only on this path; unmatched URIs get back the same instance they
            // passed in.
            return uriWrapper.copy();
        } else if ("cp".equals(scheme) && "windvane".equals(authority)) {
            // windvane链接暂不处理
        }
        return uriWrapper;
    }
}
