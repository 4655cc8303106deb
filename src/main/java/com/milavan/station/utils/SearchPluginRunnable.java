/*
 * Looks through the installed packages for two fixed package names from AppConstants, the plugin
 * and the app. For each one found it records the APK path, application class, package name,
 * version code and name, and install and update times in a PluginContentReq. Found entries go into
 * a list, plugin first, which fastjson serializes to a JSON array for the presenter's
 * upLoadLocalData. Nothing is uploaded when the presenter is null or neither package was found.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.station.constants.AppConstants;
import com.milavan.station.mtop.api.impl.mtop.param.PluginContentReq;
import com.milavan.station.ui.presenter.StationPluginPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchPluginRunnable implements Runnable {

    private Context context;
    @Nullable
    private StationPluginPresenter mPresenter = null;
    private String tempStr = "";
    /**
     * Results live in fields that run() does not reset, so a second run on the same instance
     * starts with the earlier findings.
     */
    private List<PluginContentReq> packageInfoList = new ArrayList<>();
    PluginContentReq pluginInfo = null;
    PluginContentReq appInfo = null;

    public SearchPluginRunnable(Context packageManager, StationPluginPresenter mStationPluginPresenter) {
        context = packageManager;
        mPresenter = mStationPluginPresenter;
    }

    @Override
    public void run() {
        try {
            // The Context is used only to reach the package manager for this listing.
            java.util.List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : packageList) {
                final String packageName = packageInfo.packageName;

                if (packageName.equals(AppConstants.PLUGIN_PACKAGE_NAME)) {
                    pluginInfo = new PluginContentReq();
                    pluginInfo.setBaseResourcePath(packageInfo.applicationInfo.sourceDir);
                    pluginInfo.setClassName(packageInfo.applicationInfo.className);
                    pluginInfo.setPackageName(packageInfo.packageName);
                    pluginInfo.setVersionCode(packageInfo.versionCode);
                    pluginInfo.setVersionName(packageInfo.versionName);
                    pluginInfo.setFirstInstallTime(packageInfo.firstInstallTime);
                    pluginInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
                }
                if (packageName.equals(AppConstants.APP_PACKAGE_NAME)) {
                    appInfo = new PluginContentReq();
                    appInfo.setBaseResourcePath(packageInfo.applicationInfo.sourceDir);
                    appInfo.setClassName(packageInfo.applicationInfo.className);
                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setVersionCode(packageInfo.versionCode);
                    appInfo.setVersionName(packageInfo.versionName);
                    appInfo.setFirstInstallTime(packageInfo.firstInstallTime);
                    appInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
                }

                // Stops scanning as soon as both packages have been seen.
                if (pluginInfo != null && appInfo != null)
                    break;
            }

        } catch (Exception e) {
            // A failure mid-scan is only printed; any entry found before it is still uploaded
            // below.
            e.printStackTrace();
        }


        if (pluginInfo != null) {
            packageInfoList.add(pluginInfo);
        }

        if (appInfo != null) {
            packageInfoList.add(appInfo);
        }

        if (mPresenter != null && packageInfoList.size() > 0) {
            tempStr = JSON.toJSONString(packageInfoList);
            mPresenter.upLoadLocalData(tempStr);
        }
    }
}
