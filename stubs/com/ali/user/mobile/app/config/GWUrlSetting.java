// Stand-in for the AliUser SDK's gateway addresses. The Alipay mobile gateway is a setting:
// -Dalipay.gwUrl or ALIPAY_GW_URL, by default the local station server (which does not serve it,
// so those calls fail).
package com.ali.user.mobile.app.config;

public class GWUrlSetting {
    public static String getAlipayGW() {
        String url = System.getProperty("alipay.gwUrl");
        if (url == null || url.isEmpty()) {
            url = System.getenv("ALIPAY_GW_URL");
        }
        return url == null || url.isEmpty() ? "http://127.0.0.1:7001/mgw.htm" : url;
    }
}
