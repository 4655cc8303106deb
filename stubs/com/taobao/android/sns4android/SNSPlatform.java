// Stand-in for the Havana SNS login's platforms.
package com.taobao.android.sns4android;

public enum SNSPlatform {
    PLATFORM_TAOBAO,
    PLATFORM_ALIPAY,
    PLATFORM_UC,
    PLATFORM_WEIXIN,
    PLATFORM_QQ,
    PLATFORM_WEIBO;

    /** The platform's name as the login requests carry it ("taobao", "alipay", "uc", ...). */
    public String getPlatform() {
        return name().substring("PLATFORM_".length()).toLowerCase();
    }
}
