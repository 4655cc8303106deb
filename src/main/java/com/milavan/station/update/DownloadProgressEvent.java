/*
 * Carries the byte counts of an APK download from the downloader thread over the EventBus; it is
 * always marked successful.
 */
package com.milavan.station.update;

import com.milavan.station.event.BaseResult;
import com.taobao.verify.Verifier;

/**
 * APK 下载进度事件
 */
public class DownloadProgressEvent extends BaseResult {
    private final long downloaded;

    /**
     * Taken from the connection's content length, which is -1 when unknown; with no getter,
     * ProgressUpdater divides by the advertised size instead.
     */
    private final long total;

    public DownloadProgressEvent(long downloaded, long total) {
        super(true);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.downloaded = downloaded;
        this.total = total;
    }

    public long getDownloaded() {
        return downloaded;
    }
}
