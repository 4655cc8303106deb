// Stand-in for the AliMember open SDK's OAuth service. No OAuth server of the outside platforms
// (Taobao, Alipay) stands behind it: every authorization is refused.
package com.ali.user.open.oauth;

import android.app.Activity;

public class OauthService {
    public static final int OAUTH_NOT_SERVED = 10004;

    public void oauth(Activity activity, String platform, OauthCallback callback) {
        if (callback != null) {
            callback.onFail(platform, OAUTH_NOT_SERVED, "授权服务不可用");
        }
    }
}
