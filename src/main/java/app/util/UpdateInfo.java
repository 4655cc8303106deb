package app.util;

/**
 * The update UpdateManager is working on: where the package comes from and the package name it
 * installs as.
 */
public class UpdateInfo {

    private final String url;
    private final String packageName;

    public UpdateInfo(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "UpdateInfo{url=" + url + ", packageName=" + packageName + "}";
    }
}
