/*
 * Stand-in for the crash reporting SDK's (Motu) adapter loader, which starts crash reporting for
 * an app from its own identity. Here it turns on the crash reporter stand-in (files in the app's
 * private storage) when the app has not done so itself.
 */
package com.alibaba.motu.crashreportadapterLoader;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;

public class AdapterLoader {

    private static final AdapterLoader sInstance = new AdapterLoader();

    public static AdapterLoader getInstance() {
        return sInstance;
    }

    public void loaderStart(Application application) {
        if (application == null) {
            return;
        }
        String packageName = application.getPackageName();
        String version = "";
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(packageName, 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (Exception ignored) {
        }
        MotuCrashReporter.getInstance().enable(application, packageName, packageName, version, "", "",
                new ReporterConfigure());
    }
}
