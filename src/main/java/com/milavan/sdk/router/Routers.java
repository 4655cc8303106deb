package com.milavan.sdk.router;

import android.net.Uri;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Routers {

    private Routers() {
        // 禁止使用
    }

    public static List<String> getWeexJsList() {
        // Iterates over a copy of the targets rather than the collection Phoenix returns.
        final List<Target> targets = new ArrayList<>(Phoenix.getTargets());
        final List<String> result = new ArrayList<>();
        for (Target target : targets) {
            final String pageUrl = target.getPageUrl();
            final String handleName = target.getHandleName();
            if (StringUtil.isNotBlank(pageUrl) && StringUtil.isNotBlank(handleName) && handleName.startsWith("cp://weex") && (pageUrl.startsWith("http") || pageUrl.startsWith("https"))) {
                result.add(pageUrl);
                continue;
            }
            if (StringUtil.isNotBlank(pageUrl)) {
                final Uri uri = Uri.parse(pageUrl);
                if (uri != null && "cp".equals(uri.getScheme()) && "weex".equals(uri.getAuthority())) {
                    result.add(pageUrl);
                    continue;
                }
            }
            if (StringUtil.isNotBlank(handleName)) {
                final Uri uri = Uri.parse(handleName);
                if (uri != null && "cp".equals(uri.getScheme()) && "weex".equals(uri.getAuthority())) {
                    final String url = uri.getQueryParameter("url");
                    if (StringUtil.isNotBlank(url) && (url.startsWith("http") || url.startsWith("https"))) {
                        result.add(url);
                    }
                }
            }
        }
        // Duplicates are not removed, and the returned list cannot be modified.
        return Collections.unmodifiableList(result);
    }
}
