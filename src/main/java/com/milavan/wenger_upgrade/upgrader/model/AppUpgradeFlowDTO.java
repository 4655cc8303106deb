package com.milavan.wenger_upgrade.upgrader.model;

/**
 * An upgrade plan pushed to the device: its id, strategy ("2" is forced) and package.
 */
public class AppUpgradeFlowDTO {
    public long planId;
    public String strategy;
    public AppPackageInfo iotAppPackageInfo;
}
