// Stand-in for the AliMember open SDK's account-binding service (UCC). No binding server of the
// outside platforms (Taobao, Alipay) stands behind it: bind and trust login are refused; logout
// forgets the site's binding state kept here.
package com.ali.user.open.ucc;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UccService {
    public static final int BIND_NOT_SERVED = 10004;

    private UccDataProvider uccDataProvider;
    private final Set<String> boundSites = ConcurrentHashMap.newKeySet();

    public void setUccDataProvider(UccDataProvider provider) {
        this.uccDataProvider = provider;
    }

    public UccDataProvider getUccDataProvider() {
        return uccDataProvider;
    }

    public void bind(Activity activity, String site, UccCallback callback) {
        bind(activity, site, null, callback);
    }

    public void bind(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, BIND_NOT_SERVED, "绑定服务不可用");
        }
    }

    public void trustLogin(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, BIND_NOT_SERVED, "免登服务不可用");
        }
    }

    public void logout(Context context, String site) {
        if (site != null) {
            boundSites.remove(site);
        }
    }
}
