/*
 * Public facade of the upgrade module: each method forwards to WUpgrade, UpgraderManager,
 * SubUpgraderManager or SubInstallerManager. init must run before the others, since it sets up the
 * base layer, registers and reports this app's version, prepares the upgrade manager and fills the
 * installer registry. The sub-app methods let other app types plug in their own installers and run
 * check and OTA flows through SubUpgraderManager. The printer methods are shortcuts that call the
 * sub-app methods with fixed app type and sub type strings.
 */
package com.milavan.wenger_upgrade;

import android.content.Context;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_upgrade.installer.XoneInstallerManager;
import com.milavan.wenger_upgrade.sub.CheckListener;
import com.milavan.wenger_upgrade.sub.SubInstaller;
import com.milavan.wenger_upgrade.sub.SubInstallerManager;

/**
 * 升级模块对外接口
 */
public class WengerUpgrade {

    public static final String TAG = "WengerUpgrade";

    public static void init(Context ctx, String appId) {
        // Runs before WUpgrade.init, which reads the product code and unique id from WBasic while
        // registering and reporting the app version.
        WBasic.init(ctx);

        WUpgrade.init(ctx, appId);

        UpgraderManager.getInstance().init(ctx);

        // Registers SubInstaller as the default installer for app type 4, routing those installs
        // to SubInstallerManager.
        XoneInstallerManager.initInstaller(ctx);
    }

    public static void useFileProviderInstall(boolean useFileProviderInstall) {
        WUpgrade.useFileProviderInstall(useFileProviderInstall);
    }

    /**
     * 初始化默认检查
     */
    public static void initCheck() {
        UpgraderManager.getInstance().initCheck();
    }

    /**
     * 开始检查
     */
    public static void startCheck(boolean showUpgradeDialog) {
        UpgraderManager.getInstance().startCheck(showUpgradeDialog);
    }

    /**
     * 设置升级提示Dialog
     */
    public static void setShowUpgradeDialog(Context activity, boolean cancelable) {
        // The Context is handed straight to UpgraderManager together with the cancelable flag.
        UpgraderManager.getInstance().setShowUpgradeDialog(activity, cancelable);
    }

    /**
     * 启动定时检查升级任务
     *
     * @param appId 需要检查升级的AppId
     * @param timeValue 定时检查间隔
     */
    public static void startTimingCheck(String appId, long timeValue) {
        UpgraderManager.getInstance().startTimingCheckTask(appId, timeValue);
    }

    /**
     * 关闭定时检查升级任务
     */
    public static void cancelTimingCheck() {
        UpgraderManager.getInstance().cancelTimingCheckTask();
    }

    /**
     * 上报插件版本号
     *
     * @param pluginId 插件ID
     * @param pluginVersion 插件版本号
     */
    public static void reportPluginVersion(String pluginId, String pluginVersion) {
        WUpgrade.reportPluginVersion(pluginId, pluginVersion);
    }

    // --------------------------------------------------------------------------------------------------------------
    //   以下为子APP升级模块
    // --------------------------------------------------------------------------------------------------------------

    /**
     * 注册子APP安装器
     * @param appType 子APP类型
     * @param subInstaller 子APP安装对象
     */
    public static void registerSubInstaller(String appType, SubInstaller subInstaller) {
        SubInstallerManager.getInstance().registerSubInstaller(appType, subInstaller);
    }

    /**
     * 初始化子App升级检查
     * @param appType 子APP类型
     * @param appVersion 子APP检测当前版本号
     */
    public static void initSubCheck(String appType, String appVersion) {
        SubUpgraderManager.getInstance().initCheck(appType, appVersion);
    }

    /**
     * 触发子App升级检查
     * @param appType 子APP类型
     * @param subType 子类型
     * @param appId 子APP检测ID
     * @param appVersion 子APP检测当前版本号
     * @param checkListener 检查完成后的回调函数
     */
    public static void startSubCheck(String appType, String subType, String appId, String appVersion, CheckListener checkListener) {
        SubUpgraderManager.getInstance().startCheck(appType, subType, appId, appVersion, checkListener);
    }

    /**
     * 触发子App升级
     * @param appType 子APP类型
     * @param subType 子类型
     */
    public static void startSubOTA(String appType, String subType, String subModelType, String appId) {
        SubUpgraderManager.getInstance().startOTA(appType, subType, subModelType, appId);
    }

    // --------------------------------------------------------------------------------------------------------------
    //                         以下为Printer升级模块
    // --------------------------------------------------------------------------------------------------------------

    /**
     * 注册Printer安装器
     * @param printerInstaller Printer安装对象
     */
    public static void registerPrinterInstaller(SubInstaller printerInstaller) {
        // Stored under "PRINTEROTA", the same app type startPrinterCheck and startPrinterOTA pass,
        // so those calls reach this installer.
        registerSubInstaller("PRINTEROTA", printerInstaller);
    }

    /**
     * 初始化Printer升级检查
     * @param appVersion 当前版本号
     */
    public static void initPrinterCheck(String appVersion) {
        initSubCheck("BT-PRINTER", appVersion);
    }

    /**
     * 触发Printer升级检查
     * @param checkListener 检查完成后的回调函数
     */
    public static void startPrinterCheck(String appType, String appVersion, CheckListener checkListener) {
        // The caller's appType argument fills the appId slot of startSubCheck, while app type is
        // fixed to "PRINTEROTA" and sub type to "PRINTER".
        startSubCheck("PRINTEROTA", "PRINTER", appType, appVersion, checkListener);
    }

    /**
     * 触发Printer升级
     */
    public static void startPrinterOTA(String appType, String appId) {
        // Here appType fills the subModelType slot and appId stays appId.
        startSubOTA("PRINTEROTA", "PRINTER", appType, appId);
    }
}
