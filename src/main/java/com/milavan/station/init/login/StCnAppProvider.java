/*
 * Sets inherited login-provider flags in its constructor, including SMS-first login and a history
 * limit of zero accounts.
 */
package com.milavan.station.init.login;

import com.milavan.cnloginsdk.config.CnAppProvider;

public class StCnAppProvider extends CnAppProvider {

    public StCnAppProvider() {
        needWindVaneInit = false;
        isTaobaoApp = false;
        needPwdGuide = false;
        regPwdCheck = true;
        alwaysSMSLoginPriority = true;
        maxHistoryAccount = 0;
    }

}
