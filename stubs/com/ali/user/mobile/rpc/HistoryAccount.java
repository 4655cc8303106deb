// Stand-in for the older AliUser SDK's remembered account: what the user typed, the account ids,
// the auto-login token key and the avatar.
package com.ali.user.mobile.rpc;

public class HistoryAccount {
    public String userInputName;
    public long userId;
    public long alipayHid;
    public String tokenKey;
    public String headImg;
    public String loginType;
    public long loginTime;
}
