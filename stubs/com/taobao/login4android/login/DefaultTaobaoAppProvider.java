// Stand-in for the Havana login SDK's default app data provider: the app's login settings.
package com.taobao.login4android.login;

import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;

public class DefaultTaobaoAppProvider extends TaobaoAppProvider {
    protected boolean needPwdGuide = true;
    protected boolean regPwdCheck = false;
    protected boolean saveHistoryWithoutSalt = false;
    protected boolean alwaysPwdLoginPriority = false;
    protected boolean alwaysSMSLoginPriority = false;
    protected int maxHistoryAccount = 3;

    public boolean isSmsLoginPriority() {
        return alwaysSMSLoginPriority;
    }

    public boolean isPwdLoginPriority() {
        return alwaysPwdLoginPriority;
    }

    public boolean isNeedPwdGuide() {
        return needPwdGuide;
    }

    public int getMaxHistoryAccount() {
        return maxHistoryAccount;
    }
}
