/*
 * Holds the result of an app upgrade query. It covers the plan, the move from currentVersion to
 * targetVersion, the package id, the reboot and rollback flags, and the package location details
 * in upgradeInfo. Fields are public and are also reachable through bean getters and setters. The
 * class is marked Serializable so it can be stored or passed as a Java serialized object.
 */
package com.milavan.wenger_upgrade.upgrader.model;

import java.io.Serializable;

/**
 * 应用升级信息结果
 */
public class AppUpdateConfig implements Serializable {

    /**
     * 升级计划id
     */
    public long planId;
    public int type; //计划类型

    public String appId; //当前升级的应用ID
    public String currentVersion;//设备当前应用版本
    public String targetVersion;  //升级的目标版本
    public long appPackageId; //升级的appPackageId
    public boolean needReboot;

    public boolean isRollback;//是否需要回滚升级

    public String restrictiveCondition;// 限制条件

    /**
     * Holds the nested package location and credentials, and stays null until it is assigned or
     * set through setUpgradeInfo.
     */
    public AppUpdateInfoResult upgradeInfo;//升级包信息


    public String getAppId() {
        return appId;
    }

    public long getAppPackageId() {
        return appPackageId;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public long getPlanId() {
        return planId;
    }

    public String getRestrictiveCondition() {
        return restrictiveCondition;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public int getType() {
        return type;
    }

    public AppUpdateInfoResult getUpgradeInfo() {
        return upgradeInfo;
    }

    public boolean isNeedReboot() {
        return needReboot;
    }

    /**
     * The accessors for this flag are named isRollback and setRollback, so bean-based tools see
     * the property as rollback while the public field is isRollback.
     */
    public boolean isRollback() {
        return isRollback;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppPackageId(long appPackageId) {
        this.appPackageId = appPackageId;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setNeedReboot(boolean needReboot) {
        this.needReboot = needReboot;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setRestrictiveCondition(String restrictiveCondition) {
        this.restrictiveCondition = restrictiveCondition;
    }

    public void setRollback(boolean rollback) {
        isRollback = rollback;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpgradeInfo(AppUpdateInfoResult upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public String toString() {
        // This log form lists every field except isRollback, and prints the long appPackageId
        // inside quotes like a string.
        return "AppUpdateConfig{" +
                "type=" + type +
                ", planId=" + planId +
                ", appId='" + appId + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", targetVersion='" + targetVersion + '\'' +
                ", appPackageId='" + appPackageId + '\'' +
                ", needReboot=" + needReboot +
                ", restrictiveCondition='" + restrictiveCondition + '\'' +
                ", upgradeInfo=" + upgradeInfo +
                '}';
    }
}
