// Stand-in for the AliUser login SDK's navigation service: opens the login screen.
package com.ali.user.mobile.service;

import android.content.Context;
import android.os.Bundle;

import com.taobao.login4android.login.LoginController;

public class NavigatorService {
    public void openLoginPage(Context context, String loginId, Bundle bundle) {
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        if (loginId != null && loginId.length() > 0) {
            extras.putString("loginId", loginId);
        }
        LoginController.getInstance().openLoginPage(context, extras);
    }
}
