package com.milavan.cnloginsdk.network.callback;

import com.ali.user.mobile.base.ui.BaseActivity;

/**
 * Runs on the next login screen after the account was logged out because its mobile number was
 * taken over.
 */
public interface SeizeMobileLogoutCallback {
    void onResult(BaseActivity activity);
}
