/*
 * Static helpers for an Android app: finding the current process name, checking whether a package
 * is installed, testing maps and collections for emptiness, and turning a string list into JSON
 * text.
 */
package com.milavan.wenger_upgrade.upgrader.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CommonUtils {

    public static String getProcessName(Context context) {
        int currentProcessId = android.os.Process.myPid();
        // A null context or a non-positive pid yields an empty string instead of an exception.
        if (context == null ||currentProcessId<=0) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo myProcess = null;
        try {
            // Scans the running-process list for the entry whose pid matches ours; any exception
            // just leaves myProcess null, so the /proc fallback runs.
            List<ActivityManager.RunningAppProcessInfo> runningProcessList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : runningProcessList) {
                if (process.pid == currentProcessId) {
                    myProcess = process;
                    break;
                }
            }
        } catch (Exception e) {
            new StringBuilder().append("getProcessNameInternal exception:")
                    .append(e.getMessage());
        }
        if(myProcess!=null){
            return  myProcess.processName;
        }else{
            // 从 /proc/<pid>/cmdline 读取进程名
            String processName = "";
            // At most 128 bytes are read, so a longer command line is cut to that length.
            byte[] b = new byte[128];
            FileInputStream in = null;
            try {
                in = new FileInputStream("/proc/" + currentProcessId + "/cmdline");
                int len = in.read(b);
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        // cmdline separates arguments with zero bytes, so stopping at the first
                        // zero or negative byte keeps only the process name, e.g. "com.app:push\0"
                        // gives "com.app:push".
                        if (((b[i] > 128) || (b[i] <= 0))) {
                            len = i;
                            break;
                        }
                    }
                    processName = new String(b, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
            // An empty string comes back when the file cannot be read or is empty.
            return processName;
        }
    }

    /**
     * App是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        // Collects every installed package name and then checks membership; if the manager returns
        // null the list stays empty and the result is false.
        List<PackageInfo> packageinfos = manager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageinfos != null) {
            for (int i = 0; i < packageinfos.size(); i++) {
                packageNames.add(packageinfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    public static boolean isEmpty(Map map) {
        if (map == null || map.size() <= 0) {
            return true;
        }
        return false;
    }

    public static boolean isEmpty(Collection collect) {
        if (collect == null || collect.size() <= 0) {
            return true;
        }
        return false;
    }

    public static String listToString(List<String> inputList) {
        // Serializes with fastjson, e.g. a two-element list gives ["a","b"].
        return JSON.toJSONString(inputList);
    }
}
