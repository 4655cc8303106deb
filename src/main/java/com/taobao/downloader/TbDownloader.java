package com.taobao.downloader;

/**
 * The downloader under the name that hybrid callers probe for; it works as {@link Downloader}.
 */
public class TbDownloader extends Downloader {
    private static volatile TbDownloader instance;

    public static TbDownloader getInstance() {
        if (instance == null) {
            synchronized (TbDownloader.class) {
                if (instance == null) {
                    instance = new TbDownloader();
                }
            }
        }
        return instance;
    }
}
