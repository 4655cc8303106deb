// Stand-in for the mPaaS transport's H5 HTTP request (not served by any registry): url, method,
// headers, body and tags of a request that H5NetworkManager sends; cancel() stops it while it runs.
// The link type, HTTP/2, capture and monitor-log settings are kept; this transport sends every
// request over HttpURLConnection.
package com.alipay.mobile.common.transport.h5;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class H5HttpUrlRequest {
    /** The link the caller asks for: 1 SPDY, 2 HTTP (this transport sends both as HTTP). */
    public int linkType;

    private final String url;
    private String requestMethod = "GET";
    private ArrayList<Header> headers = new ArrayList<Header>();
    private Map<String, String> tags = new HashMap<String, String>();
    private byte[] reqData;
    private boolean asyncMonitorLog;
    private boolean capture;
    private boolean useSystemH2;
    private volatile boolean canceled;
    private volatile String cancelReason;
    private volatile HttpURLConnection connection;

    public H5HttpUrlRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public ArrayList<Header> getHeaders() {
        return headers;
    }

    public void setHeaders(ArrayList<Header> headers) {
        this.headers = headers == null ? new ArrayList<Header>() : headers;
    }

    public void addTags(String key, String value) {
        tags.put(key, value);
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public void setTags(Map<String, String> tags) {
        this.tags = tags == null ? new HashMap<String, String>() : new HashMap<String, String>(tags);
    }

    public byte[] getReqData() {
        return reqData;
    }

    public void setReqData(byte[] reqData) {
        this.reqData = reqData;
    }

    public void setAsyncMonitorLog(boolean asyncMonitorLog) {
        this.asyncMonitorLog = asyncMonitorLog;
    }

    public boolean isCapture() {
        return capture;
    }

    public void setCapture(boolean capture) {
        this.capture = capture;
    }

    public boolean isUseSystemH2() {
        return useSystemH2;
    }

    public void setUseSystemH2(boolean useSystemH2) {
        this.useSystemH2 = useSystemH2;
    }

    public void cancel() {
        cancel(null);
    }

    /** Stops the request: a running connection is closed, one not yet sent is not sent. */
    public void cancel(String reason) {
        cancelReason = reason;
        canceled = true;
        HttpURLConnection running = connection;
        if (running != null) {
            running.disconnect();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    String getCancelReason() {
        return cancelReason;
    }

    void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
