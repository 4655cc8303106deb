package com.taobao.downloader.request;

import android.text.TextUtils;

/**
 * One file of a {@link DownloadRequest}: where it comes from, the name it is stored under, its
 * expected size (0 when unknown, filled in from Content-Length) and md5 (empty skips the check).
 */
public class Item {
    public String url;
    public String name;
    public String md5;
    public long size;

    public Item() {
    }

    public Item(String url) {
        this.url = url;
    }

    /**
     * size is left out on purpose: it is filled in while downloading and must not change the
     * identity of a task already stored in a map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Item)) return false;
        Item item = (Item) o;
        return TextUtils.equals(url, item.url) && TextUtils.equals(name, item.name)
                && TextUtils.equals(md5, item.md5);
    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Item{url='" + url + "', name='" + name + "', size=" + size + ", md5='" + md5 + "'}";
    }
}
