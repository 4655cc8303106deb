/*
 * Deletes event records older than thirty days by TimeService's clock, logging rather than
 * throwing on failure.
 */
package com.milavan.wenger_base.databases;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.time.TimeService;

public class PreviousDataClear {
    /**
     * 86,400,000 milliseconds.
     */
    public static final long A_DAY = 24 * 60 * 60 * 1000;

    public static void cleaningMonthAgo() {
        try {
            long currentTimeMillis = TimeService.currentTimeMillis();
            // A_DAY is long, so 30 * A_DAY = 2,592,000,000 is computed without int overflow.
            EventDataService.getInstance().deleteBefore(currentTimeMillis - 30 * A_DAY);
        } catch (Exception e) {
            WLog.e("Operation", "PreviousDataClear e: " + e.getMessage());
        }
    }
}
