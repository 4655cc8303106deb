package com.taobao.downloader.util;

/**
 * Helpers for callers of the downloader.
 */
public class DownloadHelper {

    /**
     * md5 of the file at path, lower-case hex, or null when it can't be read.
     */
    public static String getMD5(String path) {
        return Md5Util.getFileMd5(path);
    }
}
