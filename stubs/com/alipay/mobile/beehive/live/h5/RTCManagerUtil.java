// Stand-in for the Beehive live module's RTC worker maker (not served by any registry): no RTC
// engine is part of this build, so no RTC push worker is made (the caller handles null).
package com.alipay.mobile.beehive.live.h5;

import com.alipay.mobile.nebula.view.H5BaseEmbedView;

public class RTCManagerUtil {

    public static H5BaseEmbedView createRtcWorker(String key) {
        return null;
    }
}
