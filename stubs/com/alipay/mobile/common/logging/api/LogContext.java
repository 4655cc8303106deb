// Stand-in for the mPaaS logging API's log context (not served by any registry): the application
// context, the user id and storage parameters set by the host, and the package's version.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogContext {
    private volatile String userId;
    private final Map<String, String> storageParams = new ConcurrentHashMap<String, String>();

    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStorageParam(String key) {
        return key == null ? null : storageParams.get(key);
    }

    public void putStorageParam(String key, String value) {
        if (key != null && value != null) {
            storageParams.put(key, value);
        }
    }

    public String getProductVersion() {
        Context context = getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** "dev" for a debuggable build, else "release". */
    public String getReleaseType() {
        Context context = getApplicationContext();
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return "dev";
        }
        return "release";
    }
}
