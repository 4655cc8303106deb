/*
 * Process-wide singleton that asks the WifiManager to scan and returns the nearby access points it
 * currently knows.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.LinkedList;
import java.util.List;

public class WifiInfoManager {

	private static WifiInfoManager instance;

	/**
	 * Only the context passed on the first call is kept. Contexts passed later are ignored.
	 */
	public static WifiInfoManager instance(Context context) {
		if (instance == null) {
			synchronized (WifiInfoManager.class) {
				if (instance == null) {
					instance = new WifiInfoManager(context);
				}
			}
		}
		return instance;
	}

	private Context mContext;

	private WifiInfoManager(Context context) {
		this.mContext = context;
	}

	protected Context getContext() {
		return mContext;
	}
	
	public List<ScanResult> getWifiList() {
		List<ScanResult> list = new LinkedList<ScanResult>();
    	if(getContext() == null || getContext().getApplicationContext() == null) return list;
		WifiManager wifiManager    	= (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if(wifiManager == null) return list;
		// startScan runs asynchronously, so getScanResults returns the latest results available,
		// not necessarily those of this scan.
		wifiManager.startScan();
		List<ScanResult> tempList = wifiManager.getScanResults();
		// A null or empty result is replaced by a fresh empty list, so callers never receive null.
		if(tempList != null && tempList.size() != 0)
			return tempList;
		return list;
	}



}
