package com.milavan.cnloginsdk.oauth;

import android.app.Activity;

import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAuthAPI;

/**
 * Kuaishou authorization for account binding. loginType 1 logs in through the Kuaishou app, 2
 * through its web page.
 */
public class KuaishouAuthManager {
    private static final KuaishouAuthManager instance = new KuaishouAuthManager();

    public static KuaishouAuthManager getInstance() {
        return instance;
    }

    public void loginKuaishou(Activity activity, int loginType, ILoginListener listener) {
        KwaiAuthAPI.getInstance().login(activity, loginType, listener);
    }
}
