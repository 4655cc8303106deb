/*
 * Keeps a list of app service records as one JSON string in a DataKeeper store, through a single
 * shared instance that must be initialised first. Reads parse the whole list, addAppInfo changes
 * it in memory, and saveAppInfoList writes the full list back.
 */
package com.milavan.android.cabinet.daemonlib;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.android.cabinet.daemonlib.bean.AppServiceInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.DataKeeper;
import app.util.LogUtils;

public class PackageManageHelper {
    private static final String TAG = "PackageManageHelper";
    private static PackageManageHelper instance = new PackageManageHelper();
    private Context mContext;
    private DataKeeper dataKeeper;

    private static final String Key_AppInfoList = "app_info_list";

    private PackageManageHelper() {
    }

    public static PackageManageHelper getInstance() {
        return instance;
    }

    /**
     * Must run before getAppInfoList, addAppInfo or saveAppInfoList, because dataKeeper stays null
     * until here.
     */
    public void init(Context context) {
        mContext = context;
        dataKeeper = new DataKeeper(context, "package_info");
    }

    public List<AppServiceInfo> getAppInfoList() {
        List<AppServiceInfo> appServiceInfos = null;
        try {
            appServiceInfos = JSON.parseArray(dataKeeper.get(Key_AppInfoList, ""), AppServiceInfo.class);

        } catch (Exception e) {
            LogUtils.logError(TAG,"getAppInfoList from  storage error!");
        }

        // Never returns null: a missing value or a parse exception yields a new empty, modifiable
        // list, so callers can add to it directly.
        return appServiceInfos == null ? new ArrayList<>() : appServiceInfos;
    }

    // 增加或者更新
    public void addAppInfo(AppServiceInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        List<AppServiceInfo> appServiceInfos = getAppInfoList();
        // contains relies on AppServiceInfo's equals; when it reports a match, every entry whose
        // appId equals the new one's is replaced in place.
        if (!appServiceInfos.contains(appInfo)) {
            appServiceInfos.add(appInfo);
        } else {
            for (int i = 0; i < appServiceInfos.size(); i++) {
                if (appServiceInfos.get(i).appId.equals(appInfo.appId)) {
                    appServiceInfos.set(i,appInfo);
                }
            }
        }
        saveAppInfoList(appServiceInfos);
    }

    public void saveAppInfoList(List<AppServiceInfo> appServiceInfos) {
        // A null or empty list is ignored, so this method cannot clear what is already stored.
        if (appServiceInfos == null || appServiceInfos.size() == 0) {
            return;
        }
        dataKeeper.put(Key_AppInfoList, JSON.toJSONString(appServiceInfos));
    }
}
