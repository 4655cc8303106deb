package com.milavan.sdk.common.helper;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of T kept in memory and mirrored to a JSON file in the app's files dir, named by
 * getCacheFileName(). Subclasses say how an item is found, added, updated and removed.
 */
public abstract class CacheHelper<T> {

    protected final Class<T> clsName;
    protected File cache;
    protected List<T> mDataList;

    public CacheHelper(Class<T> clsName) {
        this.clsName = clsName;
        cache = CourierSDK.instance().getApplicationContext().getFileStreamPath(getCacheFileName());
        mDataList = getDataListFromCache();
    }

    abstract String getCacheFileName();

    public abstract void update(T t);

    public abstract void add(T t);

    public abstract void delete(T t);

    public abstract T getData(String key);

    /** A fresh copy of the cached list; empty when the file is missing or unreadable. */
    public List<T> getDataListFromCache() {
        List<T> list = null;
        if (cache != null && cache.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(cache);
                byte[] bytes = new byte[(int) cache.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                list = JSON.parseArray(new String(bytes, 0, read, "UTF-8"), clsName);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(in);
            }
        }
        return list == null ? new ArrayList<T>() : list;
    }

    protected void writeCache(List<T> list) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(cache);
            out.write(JSON.toJSONString(list).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
