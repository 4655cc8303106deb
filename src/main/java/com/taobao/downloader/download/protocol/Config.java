/*
 * Holds per-download timeouts, the redirect flag and the connect and read attempt counters that
 * HUCConnection reads. clone gives a field-by-field copy, so each copy counts its attempts on its
 * own.
 */
package com.taobao.downloader.download.protocol;

import com.taobao.verify.Verifier;

public class Config implements Cloneable {
    /**
     * Static, so a change applies to every Config and to every HUCInputStream buffer. The default
     * is 32768 bytes.
     */
    public static int BUFFER_SIZE = 32 * 1024;
    public long waitInterval = 2 * 1000L;
    public int connectTimeout = 3 * 1000;
    public int readTimeout = 10 * 1000;
    public int maxConnectTime = 3;
    public int maxReadTime = 3;
    public int connectTime;
    public int readTime;
    public boolean canRedirect = false;

    public Config() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public boolean canRetry() {
        return true;
    }

    public Config clone() {
        try {
            return (Config) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean isLastConnect() {
        // True when exactly one attempt remains, e.g. maxConnectTime 3 and connectTime 2.
        return (this.maxConnectTime - this.connectTime) == 1;
    }

    public boolean isLastRead() {
        return (this.maxReadTime - this.readTime) == 1;
    }

    public boolean needRetry() {
        // Retrying continues only while both counters are below their limits.
        return (this.connectTime < this.maxConnectTime && this.readTime < this.maxReadTime);
    }
}
