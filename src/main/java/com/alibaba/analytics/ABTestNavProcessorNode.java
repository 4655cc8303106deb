/*
 * Decides whether a navigation intent should be handled by this processor node by testing the
 * intent's data URI against the URI filter items, then its explicit component against the
 * component filter items. The first item that matches makes filter return true. The single URI
 * item accepts every scheme, host and path, and its query check passes whenever its name list is
 * empty. As built here, any intent whose data yields a non-null URI therefore matches.
 */
package com.alibaba.analytics;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.taobao.android.nav.ComponentFilterItem;
import com.taobao.android.nav.NavContext;
import com.taobao.android.nav.NavProcessor;
import com.taobao.android.nav.NavProcessorNode;
import com.taobao.android.nav.UriFilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * ABTest的handler
 *
 */
public class ABTestNavProcessorNode extends NavProcessorNode{

    /**
     * Items are tried in list order; each must pass its scheme, host and path checks before its
     * query check runs.
     */
    private final List<UriFilterItem> uriFilterItems = new ArrayList<UriFilterItem>() {{
        // 过滤规则
        add(new UriFilterItem() {

            private List<String> queryParamNames = new ArrayList<String>() {{
            }};

            @Override
            public boolean schemeFilter(String scheme) {
                return true;
            }

            @Override
            public boolean hostFilter(String scheme) {
                return true;
            }

            @Override
            public boolean pathFilter(String path) {
                return true;
            }

            @Override
            public boolean queryFilter(Uri uri) {
                // An empty name list means there is no query condition, so the URI passes without
                // its query being read.
                if (queryParamNames.size() == 0) {
                    return true;
                }
                // Android's getQueryParameter throws on opaque URIs, which have no parseable
                // query, so these are rejected before the loop.
                if (uri.isOpaque()) {
                    return false;
                }

                // One present name is enough: a URI with ?a= passes if "a" is listed, even with an
                // empty value, because only a missing parameter gives null.
                for (String name: queryParamNames) {
                    String value = uri.getQueryParameter(name);
                    if (value != null) {
                        return true;
                    }
                }
                return false;
            }
        });

    }};

    private final List<ComponentFilterItem> componentFilterItems = new ArrayList<ComponentFilterItem>() {{
    }};


    public ABTestNavProcessorNode(NavProcessor navProcessor) {
        super(navProcessor);
    }

    @Override
    public boolean filter(Intent intent, NavContext context) {
        // 匹配用户的输入
        Uri uri = getUriCompat(intent.getData());
        if (uri != null && !uriFilterItems.isEmpty()) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            for (UriFilterItem item: uriFilterItems) {
                if (item.schemeFilter(scheme) && item.hostFilter(host) && item.pathFilter(path)) {
                    if (item.queryFilter(uri)) {
                        return true;
                    }
                }
            }
        }

        ComponentName component = intent.getComponent();
        // An implicit intent has no component, so only the URI branch can match it; with an empty
        // item list this branch is skipped too.
        if (component != null && !componentFilterItems.isEmpty()) {
            String pkg = component.getPackageName();
            String cls = component.getClassName();

            for (ComponentFilterItem item: componentFilterItems) {
                if (item.packageNameFilter(pkg) && item.classNameFilter(cls)) {
                    return true;
                }
            }
        }
        return false;
    }
}
