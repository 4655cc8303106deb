// Stand-in for the Beehive video module's RTC player worker registry (not served by any
// registry): no RTC engine is part of this build, so no RTC player worker is made (the caller
// handles null).
package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.nebula.view.H5BaseEmbedView;

public class RTCManagerUtil {

    public static H5BaseEmbedView getOrCreateWorker(String key) {
        return null;
    }
}
