/*
 * Supplies the device and app identifiers an SSO login request carries. TTID, device id and app
 * key come from the shared data provider, and APDID and UMID come from the AppInfo singleton. IMSI
 * and IMEI are always returned as empty strings.
 */
package com.ali.user.mobile.login.sso;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;
import com.taobao.verify.Verifier;

public class DefaultSsoRemoteRequestParam implements ISsoRemoteRequestParam {

	public DefaultSsoRemoteRequestParam() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public String getTtid() {
		return DataProviderFactory.getDataProvider().getTTID();
	}

	@Override
	public String getImsi() {
		return "";
	}

	@Override
	public String getImei() {
		return "";
	}

	@Override
	public String getDeviceId() {
		return DataProviderFactory.getDataProvider().getDeviceId();
	}

	@Override
	public String getAppKey() {
		return DataProviderFactory.getDataProvider().getAppkey();
	}

	@Override
	public String getApdid() {
		return AppInfo.getInstance().getApdid();
	}

	@Override
	public String getServerTime() {
		// Whole seconds since the epoch as a decimal string, with the remainder truncated:
		// 1700000000999 ms gives "1700000000".
		return System.currentTimeMillis() / 1000 + "";
	}

	@Override
	public String getUmidToken() {
		return AppInfo.getInstance().getUmid();
	}

}
