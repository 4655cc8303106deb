/*
 * Records one failed network request: the exception's type, time, message and context, plus the
 * network type and address involved. NRMReporter.reportNetworkException fills networkInfo with a
 * JSON snapshot of current network data on its worker thread just before sending, so any value a
 * caller sets there is replaced.
 */
package com.milavan.wenger_apm.nrm.domain;

public class NetworkException {
    /**
     * NetworkConstants offers labels for this under its MTOP exception heading, though nothing
     * here enforces them.
     */
    private String exceptionType;
    private String exceptionTime;
    private String exceptionMessage;
    private String exceptionContext;
    /**
     * 发生异常时的网络类型
     */
    private String networkType;
    /**
     * 发生异常时的请求地址（url）
     */
    private String networkAddress;
    /**
     * 发生异常时的网络信息（JSON）
     */
    private String networkInfo;
    /**
     * Set by callers; when NRMReporter replays stored records it stamps them with the replay time
     * separately instead of using this.
     */
    private long timeStamp;

    /**
     * Needed by JSON.parseObject when NRMReporter rebuilds saved records.
     */
    public NetworkException() {
    }

    public String getExceptionContext() {
        return exceptionContext;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public String getExceptionTime() {
        return exceptionTime;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getNetworkAddress() {
        return networkAddress;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    public String getNetworkType() {
        return networkType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setExceptionContext(String exceptionContext) {
        this.exceptionContext = exceptionContext;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setExceptionTime(String exceptionTime) {
        this.exceptionTime = exceptionTime;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setNetworkAddress(String networkAddress) {
        this.networkAddress = networkAddress;
    }

    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
