// Stand-in for the SPM tracker's facade (not served by any registry): the two switches the
// behavior tracker's configuration sets.
package com.alipay.android.phone.wallet.spmtracker;

public class SpmTracker {

    private static volatile boolean enableVersion87;
    private static volatile boolean enableGetCurrentPageInfo = true;

    public static void setEnableVersion87(boolean enable) {
        enableVersion87 = enable;
    }

    public static void setEnableGetCurrentPageInfo(boolean enable) {
        enableGetCurrentPageInfo = enable;
    }
}
