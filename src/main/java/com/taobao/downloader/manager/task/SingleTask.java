package com.taobao.downloader.manager.task;

import android.text.TextUtils;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

/**
 * One file to fetch into one folder. The same file asked for by several requests is one task:
 * identity is the item and the folder. errorCode 10/11 mean fetched/found in cache; negative codes
 * are failures.
 */
public class SingleTask {
    public Item item;
    public Param param;
    public String storeDir;
    public String storeFilePath;
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public boolean foreground;

    public SingleTask() {
    }

    public SingleTask(Item item, String storeDir) {
        this.item = item;
        this.storeDir = storeDir;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SingleTask)) return false;
        SingleTask that = (SingleTask) o;
        return (item != null ? item.equals(that.item) : that.item == null)
                && TextUtils.equals(storeDir, that.storeDir);
    }

    @Override
    public int hashCode() {
        int result = item != null ? item.hashCode() : 0;
        return 31 * result + (storeDir != null ? storeDir.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SingleTask{item=" + item + ", storeDir='" + storeDir + "', success=" + success
                + ", errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
