// Stand-in for the mPaaS framework's activity helper (not served by any registry): whether this app
// runs without a screen in front.
package com.alipay.mobile.framework.app.ui;

import android.app.ActivityManager;

public class ActivityHelper {

    public static boolean isBackgroundRunning() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
