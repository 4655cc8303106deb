/*
 * Per-request settings for disk cache, memory cache and timeout in seconds, which cannot change
 * after the Builder builds them.
 */
package com.milavan.station.cloudprint.config;

public class RequestConfig {

    /**
     * Shared default that PrintLocalRendingHelper's simple getPrintRenderer uses for every request
     * kind.
     */
    public static final RequestConfig DEFAULT = new RequestConfig.Builder().useDiskCache(true).useMemoryCache(false).timeOutSec(30).build();


    public final boolean useDiskCache;
    public final boolean useMemoryCache;
    public final long timeOutSec;

    private RequestConfig(Builder builder) {
        this.useDiskCache = builder.useDiskCache;
        this.useMemoryCache = builder.useMemoryCache;
        this.timeOutSec = builder.timeOutSec;
    }

    public static class Builder {
        /**
         * A config built without any setter has both caches off and a 30 second timeout. DEFAULT
         * differs only by turning the disk cache on.
         */
        private boolean useDiskCache = false;
        private boolean useMemoryCache = false;
        private long timeOutSec = 30;

        public Builder useDiskCache(boolean useDiskCache) {
            this.useDiskCache = useDiskCache;
            return this;
        }

        public Builder useMemoryCache(boolean useMemoryCache) {
            this.useMemoryCache = useMemoryCache;
            return this;
        }

        public Builder timeOutSec(long timeOutSec) {
            this.timeOutSec = timeOutSec;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
