/*
 * Holds the files and one Param shared by all of them; both start non-null, and the url
 * constructor makes a one-item request whose name and md5 are null.
 */
package com.taobao.downloader.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The files to fetch and the settings they share.
 */
public class DownloadRequest {
    public List<Item> downloadList = new ArrayList<>();
    public Param downloadParam = new Param();

    public DownloadRequest() {
    }

    public DownloadRequest(String url) {
        this.downloadList.add(new Item(url));
    }

    @Override
    public String toString() {
        return "DownloadRequest{downloadList=" + downloadList + ", downloadParam=" + downloadParam + '}';
    }
}
