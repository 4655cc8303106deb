/*
 * Routes an Intent to this node when its data URI matches either of two filter items. The first
 * item accepts any hierarchical URI that carries a "locType" query parameter, whatever its scheme,
 * host or path. The second accepts http/https URIs on two hosts with a set of search and
 * supermarket paths. filter tries the items in list order, so a URI with "locType" is accepted by
 * the first item before the second is consulted. The component filter list is empty, so a
 * component alone never produces a match.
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
public class PerfectDeliveryNavProcessorNode extends NavProcessorNode {

    // 支持的URI列表
    private final List<UriFilterItem> uriFilters = new ArrayList<UriFilterItem>() {{

        this.add(new UriFilterItem() {
            private List<String> queryParamNames = new ArrayList<String>() {{
                this.add("locType");
            }};

            @Override
            public boolean schemeFilter(String scheme) {
                // The scheme, host and path checks of this item accept everything, so the query
                // check alone decides the match.
                return true;
            }

            @Override
            public boolean hostFilter(String host) {
                return true;
            }

            @Override
            public boolean pathFilter(String path) {
                return true;
            }

            @Override
            public boolean queryFilter(Uri uri) {

                if (queryParamNames.size() == 0) {
                    return true;
                }

                // An opaque URI such as "mailto:a" fails here, since getQueryParameter would throw
                // on it, and is then tried against the second item.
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

        this.add(new UriFilterItem() {
            private List<String> queryParamNames = new ArrayList<String>() {{
            }};

            @Override
            public boolean schemeFilter(String scheme) {
                // A URI with no scheme, such as a relative reference, passes this check.
                if (scheme == null) {
                    return true;
                }

                // The comparison is case-sensitive, so a scheme parsed as "HTTP" fails.
                return (scheme.equals("http") || scheme.equals("https"));
            }

            @Override
            public boolean hostFilter(String host) {

                if (host == null) {
                    return true;
                }

                // Only these two exact hosts pass; a null host passes through the check above.
                return (host.equals("list.shop.example") || host.equals("s.m.shop.example"));
            }

            @Override
            public boolean pathFilter(String path) {

                if (path == null) {
                    return true;
                }

                return (path.equals("/m/searchbar.htm")
                        || path.equals("/m/search.htm")
                        || path.equals("/search_product.htm")
                        || path.equals("/m/supermarket.htm")
                        || path.equals("/search.htm")
                        || path.equals("/m/chaoshi.htm")
                        || path.equals("/chaoshi.htm"));
            }

            @Override
            public boolean queryFilter(Uri uri) {

                // The name list is empty, so this item never rejects a URI on its query.
                if (queryParamNames.size() == 0) {
                    return true;
                }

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

    public PerfectDeliveryNavProcessorNode(NavProcessor navProcessor) {
        super(navProcessor);
    }

    @Override
    public boolean filter(Intent intent, NavContext context) {

        Uri uri = getUriCompat(intent.getData());
        if (uri != null && uriFilters.isEmpty() == false) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            // Items are tried in insertion order, and the first one that matches ends the loop.
            for (UriFilterItem item : uriFilters) {
                if (item.schemeFilter(scheme)
                        && item.hostFilter(host)
                        && item.pathFilter(path)
                        && item.queryFilter(uri)) {
                    return true;
                }
            }
        }

        ComponentName cn = intent.getComponent();
        // With the component list empty, this branch is skipped and any URI that failed every item
        // ends in false.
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
