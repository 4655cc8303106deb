// Stand-in for the AliUser login SDK's configuration entry: the login screen's appearance
// (which fragments it shows), the host's login filter per site and the older SDK's login caller.
package com.ali.user.mobile.common.api;

import com.ali.user.mobile.filter.LoginFilter;
import com.ali.user.mobile.login.LoginCaller;
import com.ali.user.mobile.login.NotifyFinishCaller;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliUserLogin {
    public static LoginApprearanceExtensions mAppreanceExtentions;
    /** The host's step after an older-SDK page signed in; by default the login goes on at once. */
    public static LoginCaller mLoginCaller = new LoginCaller() {
        @Override
        public void filterLogin(MtopMloginServiceLoginResponseData data, NotifyFinishCaller caller) {
            caller.notifyPacelable(null);
        }
    };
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
