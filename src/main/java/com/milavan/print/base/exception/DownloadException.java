/*
 * Unchecked exception for a failed download; it keeps the URL, and its message joins localized
 * words, the URL and the cause's message.
 */
package com.milavan.print.base.exception;

import app.util.I18n;

public class DownloadException extends RuntimeException {
    final String url;

    public DownloadException(String url, Throwable e) {
        super(I18n.get("download") + " " + url+ " " +I18n.get("failed")+" " + e.getMessage(), e);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
