// Stand-in for the older Taobao/Alipay SSO SDK (account sharing between apps through Android's
// AccountManager): the apps allowed to share accounts (signing certificates as hex) and the
// list's date. No app shares accounts with this one: the list is empty.
package com.taobao.android.sso.internal;

public class Whitelist {
    public static String mWhitelistV = "01/01/2017 00:00:00";
    public static String[] mWhitelist = new String[0];
}
