package com.milavan.android.cabinet.daemonlib;

import com.milavan.android.cabinet.daemonlib.bean.AppServiceInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The apps the daemon watches, by package name.
 */
public class PackageConstants {

    /** The watched package names, in the order they were added. */
    public static final List<String> packages = new CopyOnWriteArrayList<>();

    private static final Map<String, AppServiceInfo> infos = new ConcurrentHashMap<>();

    /** Adds the app, or replaces what is known about its package. */
    public static void addAppServiceInfo(AppServiceInfo info) {
        if (info == null || info.packageName == null) {
            return;
        }
        ((CopyOnWriteArrayList<String>) packages).addIfAbsent(info.packageName);
        infos.put(info.packageName, info);
    }

    public static AppServiceInfo getAppServiceInfo(String packageName) {
        return packageName == null ? null : infos.get(packageName);
    }
}
