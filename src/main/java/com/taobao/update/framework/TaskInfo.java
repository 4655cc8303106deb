/*
 * Mutable record for one update task. It holds download inputs, the install target, the result
 * status, mode flags, and a type-keyed store where each value is filed under its own runtime
 * class.
 */
package com.taobao.update.framework;

import android.content.Context;

import com.taobao.downloader.request.Item;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskInfo {
    public String downloadDir;
    public List<Item> downloadItems;

    public String packageName;
    public String apkPath;

    /**
     * Starts true, so a task counts as successful until something sets it false.
     */
    public boolean success = true;
    public int errorCode;
    public String errorMessage;

    public Context context;

    public Map<String, String> extras = new HashMap<String, String>();

    public int retryCount;

    public boolean backgroundRequest = true;

    public boolean needsInstall = false;

    public boolean silent;

    /**
     * Holds at most one value per exact runtime class.
     */
    private HashMap<Class, Object> values;

    public TaskInfo () {
        // Never runs; only references Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        values = new HashMap<Class, Object>();
    }

    /**
     * The lookup uses the exact class, and the cast is unchecked. For example, a value put as an
     * ArrayList is found with ArrayList.class but not with List.class.
     */
    public final <T> T getValue(Class<T> key) {
        return (T)values.get(key);
    }

    public final void putValue(Object value) {
        // Null values have no class to key by, so they are never stored.
        if (value == null) {
            values.remove(null);
            return;
        }
        // Replaces any earlier value of the same class.
        values.put(value.getClass(), value);
    }

    @Override
    public String toString() {
        return "TaskInfo{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                ", context=" + context +
                ", mBackgroundRequest=" + backgroundRequest +
                ", apkPath='" + apkPath + '\'' +
                ", downloadDir='" + downloadDir + '\'' +
                ", downloadItems=" + downloadItems +
                ", values=" + values +
                '}';
    }
}
