package com.milavan.station.ui.activity;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.station.MilavanRuntime;

/**
 * Runs after the splash delay of the older welcome screen: a valid session goes on as an automatic
 * login, otherwise the sign-in opens. The login receiver of the screen finishes it afterwards.
 */
class WelcomeNavigationRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeNavigationRunnable(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (CnmcLogin.checkSessionValid()) {
            MilavanRuntime.getInstance().autoLoginSuccess();
            activity.finish();
        } else {
            MilavanRuntime.getInstance().milavanLogin(false, "", "");
        }
    }
}
