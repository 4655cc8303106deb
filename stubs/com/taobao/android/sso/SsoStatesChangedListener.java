// Stand-in for the older Taobao/Alipay SSO SDK (account sharing between apps through Android's
// AccountManager): hears an account sign in or out through SSO.
package com.taobao.android.sso;

public interface SsoStatesChangedListener {
    void onSsoLogin(String nick, String accountType);

    void onSsoLogout(String nick, String accountType);
}
