// Stand-in for the Kuaishou open SDK's authorization entry. Neither the Kuaishou app nor its
// authorization server is reachable here: every login is reported as failed.
package com.kwai.auth;

import android.app.Activity;

public class KwaiAuthAPI {
    public static final int ERR_NOT_SERVED = -1001;
    private static final KwaiAuthAPI instance = new KwaiAuthAPI();

    public static KwaiAuthAPI getInstance() {
        return instance;
    }

    public void login(Activity activity, int loginType, ILoginListener listener) {
        if (listener != null) {
            listener.onFailed("", ERR_NOT_SERVED, "快手授权服务不可用");
        }
    }
}
