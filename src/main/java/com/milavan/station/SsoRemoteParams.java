/*
 * Hands single sign-on parameters to the SSO library: the apdid and umid come from the AppInfo
 * singleton, the app key and TTID come from the current data provider, and the device id, IMSI,
 * IMEI and server time are reported as null.
 */
package com.milavan.station;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;

class SsoRemoteParams implements ISsoRemoteParam {
    final ResultActivity activity;

    SsoRemoteParams(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getApdid() {
        return AppInfo.getInstance().getApdid();
    }

    @Override
    public String getUmidToken() {
        return AppInfo.getInstance().getUmid();
    }

    @Override
    public String getImsi() {
        return null;
    }

    @Override
    public String getImei() {
        return null;
    }

    @Override
    public String getServerTime() {
        return null;
    }

    @Override
    public String getAppKey() {
        // The app key and TTID are looked up on each call, so they follow whichever data provider
        // DataProviderFactory holds at that moment.
        return DataProviderFactory.getDataProvider().getAppkey();
    }

    @Override
    public String getTtid() {
        return DataProviderFactory.getDataProvider().getTTID();
    }
}
