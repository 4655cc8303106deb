/*
 * Plain data holder for the upgrade decision that QueryOTAFlowStep and SubOTAFlowStep build and
 * pass on as JSON through fastjson. Each field has a getter and setter and no logic. fastjson
 * takes property names from the getters, so renaming a getter changes the JSON key that readers of
 * the step result see.
 */
package com.milavan.wenger_upgrade.process;

/**
 * 获取到升级数据
 * @packageName com.milavan.wenger_upgrade.process
 */
public class NewUpgradePackageResult {
    // 是否需要升级
    private boolean needUpgrade;
    // 文件的md5
    private String md5;
    // 本地安装包路径
    private String localApkPath;
    // 版本号
    private String appVersion;
    // 流水号
    private String flowId;
    // 静默下载
    private boolean needSlientDownload;
    // 强制升级
    public boolean force;
    // 安装策略
    private String installStrategy;
    // 下载地址
    private String packageUrl;
    // 计划id
    private long planId;
    // 更新通知标题
    private String notifyTitle;
    // 更新通知内容
    private String notifiyDes;
    // 升级提醒内容
    private String releaseNote;
    // 升级提醒次数
    private int remindCount;
    // 升级提醒范围
    private String remindRange;

    public String getAppVersion() {
        return appVersion;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getInstallStrategy() {
        return installStrategy;
    }

    public String getLocalApkPath() {
        return localApkPath;
    }

    public String getMd5() {
        return md5;
    }

    public String getNotifiyDes() {
        return notifiyDes;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    /**
     * Returns 0 when no plan id was copied, because the field is a primitive long.
     */
    public long getPlanId() {
        return planId;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    /**
     * Returns 0 when the reply had no install parameters.
     */
    public int getRemindCount() {
        return remindCount;
    }

    public String getRemindRange() {
        return remindRange;
    }

    /**
     * Reads the force field, which is also public and can be assigned directly without going
     * through setForce.
     */
    public boolean isForce() {
        return force;
    }

    public boolean isNeedSlientDownload() {
        return needSlientDownload;
    }

    /**
     * Defaults to false, so a result whose fields were never set reports no upgrade.
     */
    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    /**
     * The converters pass in the result of comparing the install strategy with "2", which keeps
     * force and installStrategy consistent when both come from the same install parameters.
     */
    public void setForce(boolean force) {
        this.force = force;
    }

    public void setInstallStrategy(String installStrategy) {
        this.installStrategy = installStrategy;
    }

    public void setLocalApkPath(String localApkPath) {
        this.localApkPath = localApkPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNeedSlientDownload(boolean needSlientDownload) {
        this.needSlientDownload = needSlientDownload;
    }

    /**
     * The converters may call this more than once and the last call wins; that is how the version
     * guard overrides the server's flag.
     */
    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public void setNotifiyDes(String notifiyDes) {
        this.notifiyDes = notifiyDes;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    public void setRemindRange(String remindRange) {
        this.remindRange = remindRange;
    }
}
