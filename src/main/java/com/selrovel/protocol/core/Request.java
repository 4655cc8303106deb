/*
 * A request message whose start line is its URL, carrying a timeout and three timestamps. Static
 * factories create requests with a fresh MessageID or a given one. The Builder sets headers,
 * timeout, payload and URL on a single request, and build() adds a cache-header header that names
 * the headers marked for caching.
 */
package com.selrovel.protocol.core;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Request extends Message2<String, Response> {
    /**
     * Defaults to Config.requestTimeout unless a constructor or setTimeout gives another value.
     */
    private long timeout = Config.requestTimeout;
    /**
     * The timestamps start at 0 and change only through their setters.
     */
    private long pendTime = 0L;
    private long sendTime = 0L;
    private long endTime = 0L;

    /**
     * Unlike newRequest, this constructor passes no MessageID to the superclass.
     */
    public Request(String url) {
        super(url);
    }

    public Request(String url, int timeout) {
        super(url);
        this.timeout = (long) timeout;
    }

    public Request(String url, MessageID mid) {
        super(url, mid);
    }

    public Request(String url, MessageID mid, int timeout) {
        super(url, mid);
        this.timeout = (long) timeout;
    }

    /**
     * Each call gets a new MessageID with sequence 0.
     */
    public static Request newRequest(String url) {
        return new Request(url, MessageID.newMid());
    }

    public static Request request(String url, int timeout) {
        return new Request(url, MessageID.newMid(), timeout);
    }

    public static Request request(String url, MessageID mid) {
        return new Request(url, mid);
    }

    public static Request request(String url, MessageID mid, int timeout) {
        return new Request(url, mid, timeout);
    }

    public static Request.Builder request(String url) {
        return new Request.Builder(url);
    }

    public String url() {
        return this.startLine();
    }

    public long getTimeout() {
        return this.timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getPendTime() {
        return this.pendTime;
    }

    public void setPendTime(long time) {
        this.pendTime = time;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(long time) {
        this.sendTime = time;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long time) {
        this.endTime = time;
    }

    public static interface Processor {
        void on(int current, int total);
    }

    public static final class Builder {
        Request request;
        Set<String> cacheHeaders;

        private Builder(String url) {
                    // Stays null until a header is marked for caching.
                    cacheHeaders = null;
            this.request = new Request(url);
        }

        public Request.Builder header(String name, String value) {
            this.request.header(name, value);
            return this;
        }

        public Request.Builder header(String name, String value,
                                      boolean shouldCached) {
            // A null value is dropped, and so is the name cache-header itself, because build()
            // sets that header.
            if (value != null && !"cache-header".equals(name)) {
                this.request.header(name, value);
                if (shouldCached) {
                    if (this.cacheHeaders == null) {
                        this.cacheHeaders = new HashSet<String>();
                    }

                    this.cacheHeaders.add(name);
                }
            }

            return this;
        }

        public Request.Builder timeout(long timeout) {
            this.request.setTimeout(timeout);
            return this;
        }

        public Request.Builder payload(byte[] p) {
            this.request.payload(p);
            return this;
        }

        public List<String> headers(String name) {
            return this.request.getHeaders(name);
        }

        public String url() {
            return this.request.startLine();
        }

        public void resetUrl(String url) {
            // A null or blank URL is ignored and the current one is kept.
            if (url != null && !"".equals(url.trim())) {
                this.request.resetStartLine(url);
            }

        }

        public Request build() {
            // Marked names are joined with spaces in HashSet order, which is unspecified, giving
            // for example "a b"; with none marked, no cache-header is added. Each call returns the
            // same Request instance.
            if (this.cacheHeaders != null && !this.cacheHeaders.isEmpty()) {
                this.request.header(
                        "cache-header",
                        StringUtils.join(this.cacheHeaders.iterator(), ' '));
            }

            return this.request;
        }
    }
}
