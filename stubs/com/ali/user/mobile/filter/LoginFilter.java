// Stand-in for the AliUser login SDK's login filter: the host's hook that runs after the Havana
// sign-in, before the login screen closes.
package com.ali.user.mobile.filter;

import android.app.Activity;

public interface LoginFilter {
    void onLoginSuccess(Activity activity, LoginFilterCallback callback);

    void onLoginFail(int code, String message);
}
