/*
 * Decides whether an incoming Intent belongs to this navigation node by checking its data URI
 * against a fixed list of URI filter items, then its target component against a component filter
 * list. filter walks the URI items in order and returns true as soon as one item's scheme, host,
 * path and query checks all pass. The component list is empty, so only a URI match can make filter
 * return true. Both lists are built once per instance and never change afterwards.
 */
package com.tmall.wireless.membershop.core;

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

@SuppressWarnings("serial")
public class MemberShopNavProcessorNode extends NavProcessorNode {
    // 支持的URI列表
    private final List<UriFilterItem> uriFilters = new ArrayList<UriFilterItem>() {{

        this.add(new UriFilterItem() {
            private List<String> queryParamNames = new ArrayList<String>() {{
            }};

            @Override
            public boolean schemeFilter(String scheme) {
                // Any scheme passes, including null, so only host and path narrow this item.
                return true;
            }

            @Override
            public boolean hostFilter(String host) {

                // A URI with no host passes this check, so it is matched on path alone.
                if (host == null) {
                    return true;
                }

                // Comparison is exact and case-sensitive, so "club.shop.example" passes but a
                // subdomain such as "a.club.shop.example" does not.
                return (host.equals("pages.shop.example") || host.equals("club.shop.example"));
            }

            @Override
            public boolean pathFilter(String path) {

                if (path == null) {
                    return true;
                }

                // Exact match only: "/wow/tmclub/act/home/" with a trailing slash fails.
                return (path.equals("/wow/tmclub/act/home")
                        || path.equals("/wow/z/tmclub/channel/home"));
            }

            @Override
            public boolean queryFilter(Uri uri) {

                // The name list is empty here, so this item never rejects a URI on its query, and
                // the code below is not reached.
                if (queryParamNames.size() == 0) {
                    return true;
                }

                // Android's Uri.getQueryParameter throws on opaque URIs, so they are rejected
                // before the loop.
                if (uri.isOpaque()) {
                    return false;
                }

                for (String queryParam : this.queryParamNames) {
                    if (uri.getQueryParameter(queryParam) != null) {
                        return true;
                    }
                }

                return false;
            }
        });
    }};

    // 支持的Component列表
    private final List<ComponentFilterItem> componentFilters = new ArrayList<ComponentFilterItem>() {{
    }};

    public MemberShopNavProcessorNode(NavProcessor navProcessor) {
        super(navProcessor);
    }

    @Override
    public boolean filter(Intent intent, NavContext context) {

        Uri uri = getUriCompat(intent.getData());
        // A null URI or an empty filter list skips straight to the component check.
        if (uri != null && uriFilters.isEmpty() == false) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            for (UriFilterItem item : uriFilters) {
                // The checks short-circuit, so queryFilter runs only after scheme, host and path
                // have all passed.
                if (item.schemeFilter(scheme)
                        && item.hostFilter(host)
                        && item.pathFilter(path)
                        && item.queryFilter(uri)) {
                    return true;
                }
            }
        }

        ComponentName cn = intent.getComponent();
        // componentFilters is empty, so this block never matches and the method falls through to
        // false.
        if (cn != null && componentFilters.isEmpty() == false) {
            String packageName = cn.getPackageName();
            String className = cn.getClassName();
            for (ComponentFilterItem item : componentFilters) {
                if (item.packageNameFilter(packageName)
                        && item.classNameFilter(className)) {
                    return true;
                }
            }
        }

        return false;
    }

}
