/*
 * Decides whether a navigation Intent is claimed by this node by testing its data URI against a
 * fixed list of URI filter items, then its target component against a list of component filter
 * items. The constructor fills both lists once, and filter walks them in order, returning true on
 * the first item whose checks all pass. Three URI items are registered: one matches on a pair of
 * debug hosts, and two each match on the presence of a single query parameter. The component list
 * is empty, so only the URI decides the result.
 */
package com.alibaba.triver.bundle.nav;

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

public class TriverNavProcessorNode extends NavProcessorNode {
    /**
     * Items are tried in insertion order. Both lists are final and filled only in the constructor,
     * so filter never sees them change.
     */
    private final List<UriFilterItem> uriFilters;
    private final List<ComponentFilterItem> componentFilters;

    public TriverNavProcessorNode(NavProcessor navProcessor) {
        super(navProcessor);

        uriFilters = new ArrayList<UriFilterItem>() {
            {
                // 开启debug模式
                add(new UriFilterItem() {
                    // This list is empty, so queryFilter returns at its first check and this item
                    // is decided by host alone: any scheme and path with one of the two debug
                    // hosts passes.
                    private List<String> queryKeys = new ArrayList<String>() {
                        {
                        }
                    };

                    @Override
                    public boolean schemeFilter(String scheme) {
                        return true;
                    }

                    @Override
                    public boolean hostFilter(String host) {
                        // A URI with no host, such as an opaque one like "x:y", does not pass
                        // here, whatever its scheme or path.
                        return "openMiniAppIdeDebugInfo".equals(host) ||
                                "miniAppIDEDebug".equals(host);
                    }

                    @Override
                    public boolean pathFilter(String path) {
                        return true;
                    }

                    @Override
                    public boolean queryFilter(Uri uri) {
                        if (queryKeys.size() == 0) {
                            return true;
                        }

                        // Android's Uri throws UnsupportedOperationException from
                        // getQueryParameter on an opaque URI, so such URIs are rejected before the
                        // lookup.
                        if (uri.isOpaque()) {
                            return false;
                        }

                        for (String key : queryKeys) {
                            // Presence is enough here, because a key given with no value, as in
                            // "_ariver_appid=", yields an empty string rather than null and still
                            // matches.
                            if (uri.getQueryParameter(key) != null) {
                                return true;
                            }
                        }

                        return false;
                    }
                });

                // 启动小程序
                add(new UriFilterItem() {
                    private List<String> queryKeys = new ArrayList<String>() {
                        {
                            // Matches any hierarchical URI that carries this parameter, whatever
                            // its scheme, host or path. For example, a query of _ariver_appid=123
                            // passes, while appid=123 does not.
                            add("_ariver_appid");
                        }
                    };

                    @Override
                    public boolean schemeFilter(String scheme) {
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
                        if (queryKeys.size() == 0) {
                            return true;
                        }

                        if (uri.isOpaque()) {
                            return false;
                        }

                        for (String key : queryKeys) {
                            if (uri.getQueryParameter(key) != null) {
                                return true;
                            }
                        }

                        return false;
                    }
                });

                add(new UriFilterItem() {
                    private List<String> queryKeys = new ArrayList<String>() {
                        {
                            // This item has the same shape as the one above but is keyed on
                            // _wml_code. A URI carrying both parameters matches the earlier item
                            // first, with the same true result.
                            add("_wml_code");
                        }
                    };

                    @Override
                    public boolean schemeFilter(String scheme) {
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
                        if (queryKeys.size() == 0) {
                            return true;
                        }

                        if (uri.isOpaque()) {
                            return false;
                        }

                        for (String key : queryKeys) {
                            if (uri.getQueryParameter(key) != null) {
                                return true;
                            }
                        }

                        return false;
                    }
                });
            }
        };

        // With no items here, the component half of filter never returns true.
        componentFilters = new ArrayList<ComponentFilterItem>() {
            {
            }
        };
    }

    @Override
    public boolean filter(Intent intent, NavContext navContext) {

        // The null check below sends an Intent without a usable URI straight to the component
        // checks.
        Uri uri = getUriCompat(intent.getData());

        if (uri != null && !uriFilters.isEmpty()) {
            // Scheme, host and path are read once and shared by every item. Host and path are null
            // for an opaque URI, so each item's methods must accept null.
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();

            // Any failing check moves on to the next item, so an item matches only when all four
            // of its checks pass.
            for (UriFilterItem filter : uriFilters) {
                if (!filter.schemeFilter(scheme)) {
                    continue;
                }

                if (!filter.hostFilter(host)) {
                    continue;
                }

                if (!filter.pathFilter(path)) {
                    continue;
                }

                if (!filter.queryFilter(uri)) {
                    continue;
                }

                return true;
            }
        }

        // This point is reached when no URI item matched or there was no URI. An Intent without an
        // explicit component goes straight to returning false.
        ComponentName componentName = intent.getComponent();

        if (componentName != null && !componentFilters.isEmpty()) {
            String packageName = componentName.getPackageName();
            String className = componentName.getClassName();

            for (ComponentFilterItem filter : componentFilters) {
                if (!filter.packageNameFilter(packageName)) {
                    continue;
                }

                if (!filter.classNameFilter(className)) {
                    continue;
                }

                return true;
            }
        }

        // False means no filter item claimed the Intent.
        return false;
    }
}
