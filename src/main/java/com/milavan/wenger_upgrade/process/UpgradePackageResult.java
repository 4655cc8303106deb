/*
 * Plain holder for an upgrade decision: whether to upgrade, whether it is forced, the plan id, the
 * package info and an upgrade hint text. Fields are public and also reachable through getters and
 * setters. Both booleans start false and planId starts at 0 until set.
 */
package com.milavan.wenger_upgrade.process;

import com.milavan.wenger_upgrade.upgrader.model.AppPackageInfo;

public class UpgradePackageResult {

    public boolean needUpgrade = false;

    /**
     * APP package info
     */
    public AppPackageInfo packageInfo;

    /**
     * 升级提示信息，升级策略
     */
    public String upgradeInfo;

    public boolean force = false;
    public long planId;

    public AppPackageInfo getPackageInfo() {
        return packageInfo;
    }

    public long getPlanId() {
        return planId;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public void setPackageInfo(AppPackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setUpgradeInfo(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }
}
