// Stand-in for the Aliyun OSS Android SDK's client settings.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    private int connectionTimeout = 15000;
    private int socketTimeout = 15000;
    private int maxConcurrentRequest = 5;
    /**
     * The stub OSSClient never reads this, so failed requests are not retried.
     */
    private int maxErrorRetry = 2;

    public void setConnectionTimeout(int timeout) { this.connectionTimeout = timeout; }

    public int getConnectionTimeout() { return connectionTimeout; }

    public void setSocketTimeout(int timeout) { this.socketTimeout = timeout; }

    public int getSocketTimeout() { return socketTimeout; }

    public void setMaxConcurrentRequest(int max) { this.maxConcurrentRequest = max; }

    public int getMaxConcurrentRequest() { return maxConcurrentRequest; }

    public void setMaxErrorRetry(int max) { this.maxErrorRetry = max; }

    public int getMaxErrorRetry() { return maxErrorRetry; }
}
