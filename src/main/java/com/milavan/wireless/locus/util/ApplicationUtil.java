/*
 * Holds up to four Application references, set by separate init calls. It hands one back through a
 * fixed order of precedence, and it reads this package's version code and name through the
 * PackageManager.
 */
package com.milavan.wireless.locus.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApplicationUtil {
    private static final String TAG = "ApplicationUtil";
    private volatile static Application app;

    private volatile static Application trackingServiceApp;
    private volatile static Application reportServiceApp;
    private volatile static Application storageServiceApp;

    /**
     * A null argument is ignored, so the earlier value is kept. The same holds for every init
     * method below.
     */
    public synchronized static void initApplication(Application application){
        if(application == null) return ;

        app = application;
    }

    public synchronized static void initTrackingApplication(Application application){
        if(application == null) return ;

        trackingServiceApp = application;
    }

    public synchronized static void initReportApplication(Application application){
        if(application == null) return ;

        reportServiceApp = application;
    }

    public synchronized static void initStorageApplication(Application application){
        if(application == null) return ;

        storageServiceApp = application;
    }

    /**
     * Precedence is tracking, then app, then report, then storage. If both the tracking and main
     * applications are set, the tracking one is returned. The result is null only when none has
     * been set.
     */
    public static Application getApplication(){
        if(trackingServiceApp != null){
            return trackingServiceApp;
        }else if(app != null) {
            return  app;
        }else if(reportServiceApp != null) {
            return  reportServiceApp;
        }else if(storageServiceApp != null) {
            return  storageServiceApp;
        }
        return null;
    }

    /**
     * Reads only the main app, with none of the fallbacks. It returns 0 when that app is unset or
     * its package is not found.
     */
    public static int getAppVersionCode(){
        if(app == null) return 0;

        int versionCode = 0;
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Like getAppVersionCode, it reads only the main app and returns "unknown_version" when that
     * app is unset or its package is not found.
     */
    public static String getAppVersionName(){
        if(app == null) return "unknown_version";

        String versionName = "unknown_version";
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
