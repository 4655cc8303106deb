// Stand-in for the Beehive RTC room embed view (not served by any registry): only the name of the
// bundle that carries the RTC engine, given as the engine's entry class.
package com.alipay.mobile.beehive.rtcroom.h5;

public class H5RtcRoomEmbedView {
    private static final String ARTVC_BUNDLE = "com.alipay.mobile.artvc.engine.AlipayRtcEngine";

    public static String getARTVCBundleName() {
        return ARTVC_BUNDLE;
    }
}
