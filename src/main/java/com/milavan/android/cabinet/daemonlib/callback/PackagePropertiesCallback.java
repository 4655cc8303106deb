package com.milavan.android.cabinet.daemonlib.callback;

/**
 * Receives the installed version of a package ("" and false when it is not installed).
 */
public interface PackagePropertiesCallback {
    void getPackageVersion(String version, boolean success);
}
