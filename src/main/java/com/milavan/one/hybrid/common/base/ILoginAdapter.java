package com.milavan.one.hybrid.common.base;

import android.app.Activity;

/**
 * Login service that the host app hands to WeexSDKManager; the login module calls it and the
 * adapter answers through the callback.
 */
public interface ILoginAdapter {
    boolean isLogin();

    void doLogin(Activity activity, IHybridCallback callback);

    void doForceLogin(Activity activity, IHybridCallback callback);

    void doLogout(Activity activity, IHybridCallback callback);
}
