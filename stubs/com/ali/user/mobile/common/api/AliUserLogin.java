// Stand-in for the AliUser login SDK's configuration entry: the login screen's appearance
// (which fragments it shows) and the host's login filter per site.
package com.ali.user.mobile.common.api;

import com.ali.user.mobile.filter.LoginFilter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliUserLogin {
    public static LoginApprearanceExtensions mAppreanceExtentions;
    private static final Map<Integer, LoginFilter> loginFilters = new ConcurrentHashMap<>();

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }

    public static void setLoginFilter(int site, LoginFilter filter) {
        if (filter == null) {
            loginFilters.remove(site);
        } else {
            loginFilters.put(site, filter);
        }
    }

    public static LoginFilter getLoginFilter(int site) {
        return loginFilters.get(site);
    }
}
