package com.milavan.wenger_upgrade.upgrader.model;

/**
 * The latest package version and whether the device should take it.
 */
public class PackageVersionDTO {
    public boolean needUpgrade;
    public AppPackageInfo iotAppPackageInfo;
}
