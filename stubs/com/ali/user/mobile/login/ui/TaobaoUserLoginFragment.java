// Stand-in for the older AliUser SDK's Taobao account login page, the one the Alipay login page
// switches to: the plain password login page, signing in a Taobao account.
package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.login.LoginType;

public class TaobaoUserLoginFragment extends AliUserLoginFragment {
    @Override
    public LoginType getLoginType() {
        return LoginType.TAOBAO_ACCOUNT;
    }
}
