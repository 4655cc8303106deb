// Stand-in for the AliUser login SDK's platform-binding service. No platform (Alipay...) is
// reachable here: every binding fails.
package com.ali.user.mobile.service;

import android.app.Activity;

import com.ali.user.mobile.model.CommonCallback;
import com.taobao.android.sns4android.SNSPlatform;

public class SNSBindService {
    public static final int BIND_NOT_SERVED = -1001;

    public void bind(Activity activity, SNSPlatform platform, CommonCallback callback) {
        if (callback != null) {
            callback.onFail(BIND_NOT_SERVED, "绑定服务不可用");
        }
    }
}
