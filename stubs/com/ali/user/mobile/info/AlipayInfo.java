// Stand-in for the Havana login SDK's Alipay device info: the device token of the Alipay
// security SDK, which stands nowhere here, is the install's own apdid.
package com.ali.user.mobile.info;

public class AlipayInfo {
    private static final AlipayInfo instance = new AlipayInfo();

    public static AlipayInfo getInstance() {
        return instance;
    }

    public String getApdidToken() {
        return AppInfo.getInstance().getApdid();
    }
}
