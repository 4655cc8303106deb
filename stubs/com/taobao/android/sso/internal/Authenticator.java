// Stand-in for the older Taobao/Alipay SSO SDK (account sharing between apps through Android's
// AccountManager): the shared account types of the Taobao and Alipay accounts.
package com.taobao.android.sso.internal;

import android.content.Context;

public class Authenticator {
    public static String getTaobaoAccountType(Context context) {
        return "com.taobao.account";
    }

    public static String getAlipayAccountType(Context context) {
        return "com.alipay.account";
    }
}
