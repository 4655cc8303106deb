/*
 * Wraps SyncMpaasApi in a lazily built singleton so that the sync callback and other callers share
 * one instance. Registration uses the fixed biz type SEARCH-VTT, while the report methods forward
 * whatever biz the caller passes.
 */
package com.alipay.mobile.beehive.service.sync;

import com.alipay.mobile.rome.mpaasapi.ISyncCallback;
import com.alipay.mobile.rome.mpaasapi.SyncMpaasApi;

public class SyncServiceHelper {
	private SyncMpaasApi mSyncMpaasApi;
	private static final String BIZ_TYPE = "SEARCH-VTT";
	
	/**
	 * The holder class defers creating the instance until getInstance is first called, and the JVM
	 * runs its initializer once.
	 */
	private static final class SingletonHolder {
		private static SyncServiceHelper instance = new SyncServiceHelper();
	}

	private SyncServiceHelper() {
		mSyncMpaasApi = SyncMpaasApi.getInstance();
	}
	
	public static SyncServiceHelper getInstance() {
		return SingletonHolder.instance;
	}
	
	public void register() {
		mSyncMpaasApi.registerBiz(BIZ_TYPE);
	}

	/**
	 * This returns true every time; the outcome of the underlying call is not checked.
	 */
	public boolean registerSyncCallback(ISyncCallback callback) {
		mSyncMpaasApi.registerBizCallback(BIZ_TYPE, callback);
		return true;
	}
	
	public boolean unRegisterSyncCallback() {
		mSyncMpaasApi.unregisterBizCallback(BIZ_TYPE);
		return true;
	}

	public void reportMsgReceived(String userId, String biz, String id) {
		mSyncMpaasApi.reportMsgReceived(userId, biz, id);
	}
	
	public void reportCmdReceived(String userId, String biz, String id) {
		mSyncMpaasApi.reportCmdReceived(userId, biz, id);
	}

	public void reportCmdHandled(String userId, String biz, String id) {
		mSyncMpaasApi.reportCommandHandled(userId, biz, id);
	}

}
