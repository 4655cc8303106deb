/*
 * Stand-in for the user-tracking (UT) analytics SDK: UTAnalytics, the SDK entry point.
 * Hits are kept as maps and written to the log; nothing leaves the device.
 */
package com.ut.mini;

import android.app.Application;
import android.content.Context;

import com.ut.mini.core.sign.IUTRequestAuthentication;

public class UTAnalytics {

    private static final UTAnalytics sInstance = new UTAnalytics();

    private final UTTracker mDefaultTracker = new UTTracker();
    private Context mContext;
    private IUTApplication mUTApplication;
    private IUTRequestAuthentication mRequestAuthentication;
    private String mChannel;
    private String mAppVersion;
    private boolean mDebug;
    private boolean mCrashHandlerOff;

    public static UTAnalytics getInstance() {
        return sInstance;
    }

    public UTTracker getDefaultTracker() {
        return mDefaultTracker;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        mContext = application;
        mUTApplication = utApplication;
        if (utApplication != null) {
            mAppVersion = utApplication.getUTAppVersion();
            mChannel = utApplication.getUTChannel();
            mRequestAuthentication = utApplication.getUTRequestAuthInstance();
            mCrashHandlerOff = utApplication.isUTCrashHandlerDisable();
            mDebug = utApplication.isUTLogEnable();
        }
    }

    public void setAppApplicationInstance(Application application) {
        setAppApplicationInstance(application, null);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setRequestAuthentication(IUTRequestAuthentication requestAuthentication) {
        mRequestAuthentication = requestAuthentication;
    }

    public void turnOnDebug() {
        mDebug = true;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void turnOffCrashHandler() {
        // Only sets a flag that nothing in this stub reads, because this stub installs no crash
        // handler; in the UT SDK this call turns off the crash handler that the SDK would
        // otherwise register.
        mCrashHandlerOff = true;
    }
}
