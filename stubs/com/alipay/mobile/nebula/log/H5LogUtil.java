// Stand-in for the Nebula H5 container's log writer (not served by any registry): technical records
// go to the H5 log.
package com.alipay.mobile.nebula.log;

import com.alipay.mobile.nebula.util.H5Log;

public class H5LogUtil {

    public static void logNebulaTech(H5LogData data) {
        H5Log.d("NebulaTech", String.valueOf(data));
    }
}
