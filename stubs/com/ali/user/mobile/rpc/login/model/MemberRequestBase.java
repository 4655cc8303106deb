// Stand-in for the AliUser login SDK's base of account requests: the app and device they come from.
package com.ali.user.mobile.rpc.login.model;

public class MemberRequestBase {
    public String appName;
    public String appVersion;
    public String deviceId;
    public String sdkVersion;
    public String ttid;
    public int site;
    public long t;
    public String locale;
}
