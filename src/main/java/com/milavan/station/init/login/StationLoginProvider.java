/*
 * Sets inherited login-provider flags for password-first login and site 0, and overrides
 * isSmsLoginPriority so it always reports false.
 */
package com.milavan.station.init.login;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class StationLoginProvider extends DefaultTaobaoAppProvider {

    @Override
    public boolean isSmsLoginPriority() {
        return false;
    }

    public StationLoginProvider() {
        needWindVaneInit = false;
        isTaobaoApp = false;
        needPwdGuide = false;
        regPwdCheck = true;
        saveHistoryWithoutSalt = true;
        alwaysPwdLoginPriority = true;
        site = 0;
    }
}
