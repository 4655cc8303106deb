/*
 * Holds the login module's app and device settings as plain mutable fields behind IDataProvider,
 * and each getter returns what its setter last stored. Callers fill an instance and register it
 * with DataProviderFactory.setDataProvider, and other code then reads it back through the factory.
 * If nothing is registered, the factory hands out a fresh instance that has only these defaults. A
 * few answers are fixed rather than stored: openSecureSession and openSSOAbove21 give false and
 * getAlipaySsoDesKey gives null, so changing them means overriding them in a subclass. There is no
 * synchronization, so settings should be written before other threads read them.
 */
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.alipay.mobilelbs.common.service.facade.vo.Location;
import com.taobao.verify.Verifier;

import java.util.concurrent.ThreadPoolExecutor;

public class DataProvider implements IDataProvider {
	
	protected String TID;
	
	protected String TTID;
	
	protected String productId;
	
	protected String appKey;
	
	protected String deviceId;
	
	protected String productVersion;
	
	protected String version;
	
	/**
	 * Starts at 3 until setEnvType is called; the value is passed through as given and is not
	 * range-checked.
	 */
	protected int envType = 3;

	protected Context context;

	protected Location location;
	
	protected ThreadPoolExecutor threadPool;

	/**
	 * isTaobaoApp and needSsoV2LoginUI start true; every other boolean flag here starts false.
	 */
	protected boolean isAppDebug = false;
	
	protected boolean isUnitDeploy = false;
	
	protected boolean isTaobaoApp = true;
	
	protected boolean needSsoLogin = false;
	
	/**
	 * Backs the needSsoLoginPage/setNeedSsoLoginPage pair, whose names differ from this field's
	 * name.
	 */
	protected boolean needSsoLoginUI = false;
	
    protected boolean needWindVaneInit = false;
	
	protected boolean needSsoV2Login = false;
	
	protected boolean needSsoV2LoginUI = true;
	
	protected boolean registerMachineCheckDegrade = false;
	
	protected String appId = "";
	
	protected String appName;
	
	protected String imei;
	
	protected String imsi;
	
	protected int site = 0;

	protected java.util.Locale currentLanguage;

	public DataProvider() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public boolean isRegisterMachineCheckDegrade() {
		return registerMachineCheckDegrade;
	}

	/**
	 * Not declared in IDataProvider, so it can be called only through a DataProvider-typed
	 * reference; the interface exposes just the getter.
	 */
	public void setRegisterMachineCheckDegrade(
			boolean registerMachineCheckDegrade) {
		this.registerMachineCheckDegrade = registerMachineCheckDegrade;
	}
	
	@Override
	public boolean isNeedWindVaneInit() {
		return needWindVaneInit;
	}

	@Override
	public void setNeedWindVaneInit(boolean needWindVaneInit) {
		this.needWindVaneInit = needWindVaneInit;
	}

	@Override
	public boolean isAppDebug() {
		return isAppDebug;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String getProductId() {
		return productId;
	}

	@Override
	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public String getAppkey() {
		return appKey;
	}

	@Override
	public void setAppkey(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	@Override
	public boolean isTaobaoApp() {
		return isTaobaoApp;
	}

	@Override
	public void setIsTaobaoApp(boolean isTaobaoApp) {
		this.isTaobaoApp = isTaobaoApp;
	}

	@Override
	public String getProductVersion() {
		return productVersion;
	}

	@Override
	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	@Override
	public String getTTID() {
		return TTID;
	}

	@Override
	public void setTTID(String ttid) {
		TTID = ttid;
	}

	@Override
	public String getTID() {
		return TID;
	}

	@Override
	public void setTID(String tid) {
		TID = tid;
	}

	@Override
	public boolean isUnitDeploy() {
		return isUnitDeploy;
	}

	@Override
	public String getImei() {
		return imei;
	}

	@Override
	public void setImei(String imei) {
		this.imei = imei;
	}

	@Override
	public String getImsi() {
		return imsi;
	}

	@Override
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	@Override
	public int getEnvType() {		
		return envType;
	}

	@Override
	public void setEnvType(int envType) {
		this.envType = envType;
	}

	@Override
	public void setAppDebug(boolean isAppDebug) {
		this.isAppDebug = isAppDebug;
	}

	@Override
	public void setUnitDeploy(boolean isUnitDeploy) {
		this.isUnitDeploy = isUnitDeploy;
	}

	@Override
	public Location getLocation() {
		return this.location;
	}
	
	/**
	 * Also only on the concrete class. The object is stored and returned by reference, so any
	 * later edit to it by a holder shows through getLocation.
	 */
	public void setLocation(Location location){
		this.location = location;
	}

	@Override
	public boolean needSsoLogin() {
		return needSsoLogin;
	}

	@Override
	public void setNeedSsoLogin(boolean needSsoLogin) {
		this.needSsoLogin = needSsoLogin;
	}

	@Override
	public boolean needSsoLoginPage() {
		return needSsoLoginUI;
	}

	@Override
	public void setNeedSsoV2Login(boolean needSsoV2Login){
		this.needSsoV2Login = needSsoV2Login;
	}
	@Override
	public boolean needSsoV2Login() {
		return needSsoV2Login;
	}

	@Override
	public void setNeedSsoV2LoginUI(boolean needSsoV2LoginUI){
		this.needSsoV2LoginUI = needSsoV2LoginUI;
	}
	@Override
	public boolean needSsoV2LoginUI() {
		return needSsoV2LoginUI;
	}

    /**
     * This method and openSSOAbove21 below return false with no field or setter behind them;
     * turning either on takes an override in a subclass.
     */
    @Override
	public boolean openSecureSession() {
		return false;
	}

	@Override
	public boolean openSSOAbove21() {
		return false;
	}

	@Override
	public void setNeedSsoLoginPage(boolean needSsoLoginUI) {
		this.needSsoLoginUI = needSsoLoginUI;
	}
	
	@Override
	public ThreadPoolExecutor getThreadPoolExecutor(){
		return threadPool;
	}
	
	@Override
	public void setThreadPoolExecutor(ThreadPoolExecutor threadPool){
		this.threadPool = threadPool;
	}

	@Override
	public void setSite(int site) {
		this.site = site;
	}
	
	@Override
	public int getSite() {
		return site;
	}

	@Override
	public java.util.Locale getCurrentLanguage() {
		return currentLanguage;
	}

	/**
	 * Not declared in IDataProvider; passing null returns the field to its unset initial state.
	 */
	public void setCurrentLanguage(java.util.Locale currentLanguage) {
		this.currentLanguage = currentLanguage;
	}

	/**
	 * Returns null unconditionally, the interface's answer for an app without Alipay SSO; an app
	 * that has a key must override this.
	 */
	@Override
	public String getAlipaySsoDesKey() {
		return null;
	}
}
