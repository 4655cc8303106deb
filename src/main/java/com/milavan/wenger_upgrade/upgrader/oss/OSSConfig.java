/*
 * A mutable settings bean for the OSS client. getDefaultConfig returns a fresh instance on every
 * call, so one caller's changes do not reach another's.
 */
package com.milavan.wenger_upgrade.upgrader.oss;

/**
 * Client settings of the OSS uploads: timeouts (ms), concurrency and retries.
 */
public class OSSConfig {
    /**
     * Both timeouts default to 15 000 ms.
     */
    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 15 * 1000;
    /**
     * Defaults to 5 requests at once and 2 retries after an error. The setters accept any int
     * without a range check.
     */
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    public static OSSConfig getDefaultConfig() {
        return new OSSConfig();
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
