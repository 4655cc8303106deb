// Stand-in for the Beehive RTC room embed view (not served by any registry): only the name of the
// bundle that carries the RTC engine, given as the engine's entry class (here the ARTVC core
// stand-in's client).
package com.alipay.mobile.beehive.rtcroom.h5;

public class H5RtcRoomEmbedView {
    private static final String ARTVC_BUNDLE = "com.alipay.mobile.artvccore.biz.client.AppRTCClient";

    public static String getARTVCBundleName() {
        return ARTVC_BUNDLE;
    }
}
