/*
 * Plain record of one download's figures with no behaviour beyond toString. Utils.statDownload
 * logs that text at debug level. The error code is kept as a string, and biz is a free-text label.
 */
package com.taobao.downloader.util;

import java.net.URL;

/**
 * Figures of one finished download: times in ms, traffic in bytes, speed in KB/s.
 */
public class DownloadStat {
    public URL url;
    public long size;
    public long connectTime;
    public long downloadTime;
    public long traffic;
    public double downloadSpeed;
    public boolean retry;
    public boolean range;
    public boolean success;
    public String error_code;
    public String error_msg;
    public String biz;

    @Override
    public String toString() {
        return "DownloadStat{url=" + url + ", size=" + size + ", connectTime=" + connectTime
                + ", downloadTime=" + downloadTime + ", traffic=" + traffic + ", downloadSpeed="
                + downloadSpeed + ", retry=" + retry + ", range=" + range + ", success=" + success
                + ", error_code='" + error_code + "', error_msg='" + error_msg + "', biz='" + biz + "'}";
    }
}
