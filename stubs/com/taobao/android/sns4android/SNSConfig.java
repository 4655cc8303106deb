// Stand-in for the Havana SNS login's per-platform settings.
package com.taobao.android.sns4android;

public class SNSConfig {
    public SNSPlatform platform;
    public String app_id;
    public String appsecret;
    public String redirectUrl;
    public String pid;
    public String sign_type;
    public String target_id;
}
