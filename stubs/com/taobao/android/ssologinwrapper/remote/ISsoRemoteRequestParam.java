// Stand-in for the older SSO SDK's device and app values an SSO login request carries.
package com.taobao.android.ssologinwrapper.remote;

public interface ISsoRemoteRequestParam {
    String getTtid();

    String getImsi();

    String getImei();

    String getDeviceId();

    String getAppKey();

    String getApdid();

    String getServerTime();

    String getUmidToken();
}
