/*
 * Holds process-wide state: the application context, the mtop environment mapped to ENV, the app
 * key and version from SDKConfig, and a background flag. getEnv re-detects the environment on
 * every call and, when it changes, has ConfigCenter clear its caches.
 */
package com.taobao.orange;

import android.content.Context;

import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;

/**
 * 全局环境
 *
 */
public class GlobalOrange {

	/**
	 * 环境模式
	 */
	public static enum ENV {
		ONLINE(0, "online"), PREPARE(1, "pre"), TEST(2, "test");

		private int modeValue;
		private String description;

		private ENV(int modeValue, String description) {
			this.modeValue = modeValue;
			this.description = description;
		}

		public int getModeValue() {
			return modeValue;
		}

		public String getDes() {
			return description;
		}
	};


	private static Context appContext;
	private ENV env = ENV.ONLINE;
	private String appKey = null;
	private String appVersion = null;
	private boolean background = false;

	private static class InstanceHolder{
		/**
		 * The holder defers creating the instance, and so its environment detection, until
		 * getInstance is first called.
		 */
		static GlobalOrange INSTANCE = new GlobalOrange();
	}

	public static GlobalOrange getInstance(){
		return InstanceHolder.INSTANCE;
	}

	public GlobalOrange(){
		env = detectEnv();
	}
	
	public static void setContext(Context context){
		// Keeps the application context, not the context passed in.
		appContext = context.getApplicationContext();
	}

	public static Context getContext(){
		if(appContext == null){
			OLog.w("GlobalOrange","getContext context is null");
		}
		return appContext;
	}
	
	public String getAppKey(){
		String globalKey = SDKConfig.getInstance().getGlobalAppKey();
		// Adopts the SDK key when it is non-null and different; a null SDK key leaves the last
		// known value in place.
		if(globalKey !=null &&  !globalKey.equals(appKey)){
			appKey = globalKey;
			OLog.i("GlobalOrange","getAppkey"+appKey);
		}
		return appKey;
	}
	
	public String getAppVersion(){
		try {
			String globalAppVersion = SDKConfig.getInstance().getGlobalAppVersion();
			if(globalAppVersion !=null &&  !globalAppVersion.equals(appVersion)){
				appVersion = globalAppVersion;
				OLog.i("GlobalOrange","getAppVersion"+appVersion);
			}
		} catch (Exception e) {
			OLog.e("GlobalOrange","getAppVersion",e);
		}
		return appVersion;
	}

	public ENV getEnv(){
		ENV detectedEnv = detectEnv();
		// A switch, for example from ONLINE to TEST, updates env and clears ConfigCenter's index
		// and config caches.
		if(env != detectedEnv){
			env = detectedEnv;
			ConfigCenter.getInstance().reloadLocalCache();
			OLog.i("GlobalOrange","env switch to"+env);
		}
		return env;
	}

	public void setBackground(boolean bg){
		background = bg;
	}

	private ENV detectEnv(){
		EnvModeEnum envMode = SDKConfig.getInstance().getGlobalEnvMode();
		ENV env = ENV.ONLINE;
		// TEST and TEST_SANDBOX both map to TEST; any other mode, including null, yields ONLINE.
		if (envMode == EnvModeEnum.ONLINE) {
			env = ENV.ONLINE;
		} else if (envMode == EnvModeEnum.PREPARE) {
			env = ENV.PREPARE;
		} else if (envMode == EnvModeEnum.TEST
				|| envMode == EnvModeEnum.TEST_SANDBOX) {
			env = ENV.TEST;
		}
		return env;
	}
}
