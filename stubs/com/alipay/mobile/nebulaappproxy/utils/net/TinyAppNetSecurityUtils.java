// Stand-in for the mini-app network security settings (not served by any registry): the list of
// mini-apps that must use https comes from the config service, which this build does not have, so
// no app is on it.
package com.alipay.mobile.nebulaappproxy.utils.net;

public class TinyAppNetSecurityUtils {

    public static boolean isForceUseSSL(String appId) {
        return false;
    }
}
