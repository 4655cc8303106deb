package app.util;

/**
 * Posted when an app update package has been downloaded: the plan, the version, where the package
 * came from, whether it must be installed, and the local apk path.
 */
public class AppUpdateReadyEvent {
    public final long planId;
    public final String appVersion;
    public final String packageUrl;
    public final boolean forceInstall;
    public final String localApkPath;

    public AppUpdateReadyEvent(long planId, String appVersion, String packageUrl, boolean forceInstall, String localApkPath) {
        this.planId = planId;
        this.appVersion = appVersion;
        this.packageUrl = packageUrl;
        this.forceInstall = forceInstall;
        this.localApkPath = localApkPath;
    }
}
