/*
 * Describes one network failure that may be shown to the user: the aggregated request results,
 * when it happened, its type and whether it has been shown yet. It is a plain bean, so NRMReporter
 * can store it as JSON and parse it back.
 */
package com.milavan.wenger_apm.nrm.domain;

public class NetworkError {
    /**
     * 异常描述信息，此处主要为 Mtop、CDN、OSS 网络的请求结果
     */
    private String aggregateInfo;
    private String errorTime;
    private String errorType;
    /**标识错误是否被展示*/
    private boolean notified;
    /**
     * Numeric time kept alongside the textual errorTime; this class sets neither.
     */
    private long timeStamp;

    public NetworkError() {
    }

    public String getAggregateInfo() {
        return aggregateInfo;
    }

    public String getErrorTime() {
        return errorTime;
    }

    public String getErrorType() {
        return errorType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setAggregateInfo(String aggregateInfo) {
        this.aggregateInfo = aggregateInfo;
    }

    public void setErrorTime(String errorTime) {
        this.errorTime = errorTime;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
