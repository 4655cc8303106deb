package com.milavan.wenger_upgrade.upgrader.model;

/**
 * Reply of the latest-version query: the package version and, when a plan exists, the plan.
 */
public class AppLatestVersionResult {
    public PackageVersionDTO packageVersionDTO;
    public AppUpgradeFlowDTO appUpgradeFlowDTO;
}
