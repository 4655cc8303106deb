/*
 * Keeps one shared list of AppDataInfo entries, filled through addAppInfo and searched by app id.
 * getAppInfo returns the first entry whose appId ends the requested id, so insertion order decides
 * between several matching entries.
 */
package com.milavan.wenger_upgrade.upgrader;

import android.text.TextUtils;

import com.milavan.wenger_upgrade.upgrader.model.AppDataInfo;
import com.milavan.wenger_upgrade.upgrader.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AppInfoManager {
	private static final String TAG = "AppInfoManager";
	private static AppInfoManager INSTANCE = new AppInfoManager();
	private List<AppDataInfo> appInfoList = new ArrayList<AppDataInfo>();

	private AppInfoManager() {
		
	}
	
	public static AppInfoManager getInstance(){
		return INSTANCE;
	}
	
	public void addAppInfo(AppDataInfo info){
		appInfoList.add(info);
	}
	
	public AppDataInfo getAppInfo(String appId){
		if (TextUtils.isEmpty(appId) || CommonUtils.isEmpty(appInfoList)) {
			return null;
		}
		
		for (AppDataInfo info : appInfoList) {
			// This is a suffix match: a request for "x.y.app" matches an entry whose appId is
			// "app".
			if (appId.endsWith(info.appId)) {
				return info;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by callers affect later lookups.
	 */
	public List<AppDataInfo> getAppInfoList(){
		return appInfoList;
	}
}
