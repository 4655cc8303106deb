// Stand-in for the older Taobao/Alipay SSO SDK (account sharing between apps through Android's
// AccountManager): a shared account's user.
package com.taobao.android.sso;

public class UserInfo {
    public String mNick;
    public String mAccountType;
    public String mPhotoUrl;
    public String mShareApp;
    public long mTokenTimestamp;
    public String mSsoToken;
}
