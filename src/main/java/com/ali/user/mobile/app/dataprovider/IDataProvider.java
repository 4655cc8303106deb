/*
 * Declares the settings contract that the login and reporting code reads through
 * DataProviderFactory: identifiers, environment, device data, SSO switches, a shared thread pool,
 * site and language. Most values come as get/set pairs. getLocation and
 * isRegisterMachineCheckDegrade have no setter here, and openSecureSession and openSSOAbove21 are
 * read-only, so each implementation decides how those values are supplied.
 */
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.alipay.mobilelbs.common.service.facade.vo.Location;
import com.taobao.verify.Verifier;

import java.util.concurrent.ThreadPoolExecutor;

public interface IDataProvider {

	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	public boolean isAppDebug();
	public Context getContext();
	public void setContext(Context context);
	
	public String getProductId();
	public void setProductId(String productId);
	
	public String getAppkey();
	public void setAppkey(String appKey);

	public String getDeviceId();
	public void setDeviceId(String deviceId);
	
	public String getProductVersion();
	public void setProductVersion(String productVersion);
	
	public String getTTID();
	public void setTTID(String ttid);
	
	public String getTID();
	public void setTID(String TID);
	
	public boolean isUnitDeploy();
	public void setUnitDeploy(boolean isUnitDeploy);
	
	public String getImei();
	public void setImei(String imei);
	
	public String getImsi();
	public void setImsi(String imsi);
	
	public int getEnvType();
	public void setEnvType(int envType);
	
	public boolean isTaobaoApp();
	public void setIsTaobaoApp(boolean isTaobaoApp);

	public void setAppDebug(boolean isAppDebug);
	
	public Location getLocation();
	
	public boolean needSsoLogin();
	public void setNeedSsoLogin(boolean needSsoLogin);
	
	/**
	 * Read-side name for the SSO login page switch; its setter, setNeedSsoLoginPage, is declared
	 * further down under the same naming.
	 */
	public boolean needSsoLoginPage();

	void setNeedSsoV2Login(boolean needSsoV2Login);
	boolean needSsoV2Login();

	void setNeedSsoV2LoginUI(boolean needSsoV2LoginUI);
	boolean needSsoV2LoginUI();

	public boolean openSecureSession();
	
	public boolean openSSOAbove21(); //控制sso单点登陆 android 5.0开关
	
	public void setNeedSsoLoginPage(boolean needSsoLoginUI);
	
	/**
	 * The default DataProvider returns null until a pool is set, so callers must not assume one
	 * exists.
	 */
	public ThreadPoolExecutor getThreadPoolExecutor();
	public void setThreadPoolExecutor(ThreadPoolExecutor threadPool);

	public boolean isRegisterMachineCheckDegrade();
	
	public boolean isNeedWindVaneInit();
	public void setNeedWindVaneInit(boolean needWindVaneInit);
	
	/**
	 * Stored as a plain int; the default implementation starts it at 0.
	 */
	public void setSite(int site);
	
	public int getSite();

	/**
	 * The language the login pages show; null keeps the system language.
	 */
	public java.util.Locale getCurrentLanguage();

	/**
	 * The key that decrypts an Alipay SSO auth code; null when the app has no Alipay SSO.
	 */
	public String getAlipaySsoDesKey();

}
