// Stand-in for the Havana SSO v2 SDK's device and app values that an SSO login request carries.
package com.taobao.android.sso.v2.model;

public interface ISsoRemoteParam {
    String getDeviceId();

    String getApdid();

    String getUmidToken();

    String getImsi();

    String getImei();

    String getServerTime();

    String getAppKey();

    String getTtid();
}
