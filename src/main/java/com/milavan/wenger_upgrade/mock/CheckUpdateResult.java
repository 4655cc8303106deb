/*
 * Response model for the version check, pairing the package description returned by the service
 * with a flag saying whether an upgrade is needed, read and written through plain getters and
 * setters.
 */
package com.milavan.wenger_upgrade.mock;

import com.milavan.wenger_upgrade.upgrader.model.AppPackageInfo;

/**
 * @packageName com.milavan.wenger_upgrade.mock
 */
public class CheckUpdateResult {
    private AppPackageInfo iotAppPackageInfo;

    private boolean needUpgrade;

    public AppPackageInfo getIotAppPackageInfo() {
        return iotAppPackageInfo;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setIotAppPackageInfo(AppPackageInfo iotAppPackageInfo) {
        this.iotAppPackageInfo = iotAppPackageInfo;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }
}
