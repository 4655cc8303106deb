/*
 * Holds the ASM settings in one process-wide instance. Each field starts with a default, and
 * updateConfig overwrites only the fields named in a JSON text. The public setters also let other
 * code change the fields one at a time, so readers see whatever value was written last.
 */
package com.milavan.cabinet.asm.config;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.asm.AppUserServiceEffect;
import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.upload.UploadChannels;

public class ASMConfigInfo extends ConfigInfo {
	
	private static final String TAG = "ASMConfigInfo";
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final ASMConfigInfo instance = new ASMConfigInfo();
	private boolean asmCanOpen = true;
	private int uploadChannel = UploadChannels.DEFAULT;
	private boolean serviceInfoUploadSwitch = true;
	private AppUserServiceEffect uploadLevel = AppUserServiceEffect.OK;
	/**
	 * 1000 * 60 * 5 gives 300000.
	 */
	private long deviceDetectIntervalTime = 1000 * 60 * 5;

	private String networkConfig = "";
	private String networkWeakConfig = "";

	public static ASMConfigInfo getInstance() {
		return instance;
	}


	public String getNetworkConfig() {
		return this.networkConfig;
	}

	public void setNetworkConfig(String networkConfig) {
		this.networkConfig = networkConfig;
	}

	public String getNetworkWeakConfig() {
		return this.networkWeakConfig;
	}

	public void setNetworkWeakConfig(String networkWeakConfig) {
		this.networkWeakConfig = networkWeakConfig;
	}

	/**
	 * The config text is a JSON object named by the fields; a field it doesn't name keeps its value.
	 */
	public void updateConfig(String descStr) {
		// Any exception, such as malformed JSON or an uploadLevel that can't become an
		// AppUserServiceEffect, is logged and swallowed. Keys applied before the failure keep
		// their new values.
		try {
			JSONObject config = JSONObject.parseObject(descStr);
			// A null parse result, as for null or empty input, leaves every field unchanged.
			if (config == null) {
				return;
			}
			if (config.containsKey("networkConfig")) setNetworkConfig(config.getString("networkConfig"));
			if (config.containsKey("networkWeakConfig")) setNetworkWeakConfig(config.getString("networkWeakConfig"));
			// For a key present with a null value, getIntValue, getBooleanValue and getLongValue
			// yield 0 or false rather than keeping the default.
			if (config.containsKey("uploadChannel")) setUploadChannel(config.getIntValue("uploadChannel"));
			if (config.containsKey("serviceInfoUploadSwitch")) setServiceInfoUploadSwitch(config.getBooleanValue("serviceInfoUploadSwitch"));
			// For example, {"uploadLevel":"LIMIT"} sets LIMIT, and the other fields stay as they
			// were.
			if (config.containsKey("uploadLevel")) setUploadLevel(config.getObject("uploadLevel", AppUserServiceEffect.class));
			if (config.containsKey("deviceDetectIntervalTime")) setDeviceDetectIntervalTime(config.getLongValue("deviceDetectIntervalTime"));
			if (config.containsKey("asmCanOpen")) setAsmCanOpen(config.getBooleanValue("asmCanOpen"));
		} catch (Exception e) {
			AsmLogger.error(TAG, "updateConfig error=" + e.getMessage());
		}
	}

	public boolean isAsmCanOpen() {
		return asmCanOpen;
	}

	public void setAsmCanOpen(boolean asmCanOpen) {
		this.asmCanOpen = asmCanOpen;
	}

	public int getUploadChannel() {
		return uploadChannel;
	}

	public void setUploadChannel(int uploadChannel) {
		this.uploadChannel = uploadChannel;
	}

	public boolean isServiceInfoUploadSwitch() {
		return serviceInfoUploadSwitch;
	}

	public void setServiceInfoUploadSwitch(boolean serviceInfoUploadSwitch) {
		this.serviceInfoUploadSwitch = serviceInfoUploadSwitch;
	}

	public AppUserServiceEffect getUploadLevel() {
		return uploadLevel;
	}

	public void setUploadLevel(AppUserServiceEffect uploadLevel) {
		this.uploadLevel = uploadLevel;
	}

	public long getDeviceDetectIntervalTime() {
		return deviceDetectIntervalTime;
	}

	public void setDeviceDetectIntervalTime(long deviceDetectIntervalTime) {
		this.deviceDetectIntervalTime = deviceDetectIntervalTime;
	}
}
