package com.milavan.wenger_upgrade.upgrader.model;

import com.milavan.wenger_upgrade.upgrader.strategy.UpdateStrategy;

/**
 * The facts a downloaded package is checked against before it is installed: the plan, the
 * package (version, key, checksums) and the device it targets.
 */
public class CheckPropertiesPoint {
    public String appId;
    public long planId;
    public String appType;
    public String packageName;
    public String appVersion;
    public String key;
    public String md5;
    public String supplierMd5;
    public String osVersion;
    public String romSupplier;
    public String deviceSupplier;
    public String supplier;
    public boolean needReboot;
    public boolean isRollback;
    public String restrictiveCondition;
    public UpdateStrategy updateStrategy;
}
