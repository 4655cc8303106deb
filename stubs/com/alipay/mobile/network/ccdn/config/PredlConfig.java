// Stand-in for CCDN's pre-download settings (not served by any registry). The config service that
// fills them is not part of this build: pre-download is off, the network is checked first, reports
// are off; the limits are the values below.
package com.alipay.mobile.network.ccdn.config;

public class PredlConfig {
    /** Least seconds between two network-change triggers. */
    public long netTraggerInterval = 300;
    public final Params params = new Params();

    public static class Params {
        public int maxRecordCount = 200;
    }

    public boolean isPredlEnabled() {
        return false;
    }

    public boolean isNetCheckEnabled() {
        return true;
    }

    public boolean isForceStop() {
        return false;
    }

    public boolean isReportEnabled() {
        return false;
    }

    /** Bytes from which a file counts as large (fetched on Wi-Fi only). */
    public long getLargeFileThreshold() {
        return 5L * 1024 * 1024;
    }

    /** Bytes from which a resource gets the longer timeout. */
    public long getLargeResourceThreshold() {
        return 1024L * 1024;
    }

    /** Milliseconds a fetch may take. */
    public int getTimeout(boolean largeResource) {
        return largeResource ? 60000 : 15000;
    }

    public int getMaxRetriesPerDay(boolean largeResource) {
        return largeResource ? 1 : 3;
    }
}
