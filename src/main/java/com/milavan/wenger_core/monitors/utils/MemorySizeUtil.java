/*
 * Reports device memory in bytes, and as readable text through Android's Formatter. Available
 * memory comes from ActivityManager.MemoryInfo, while total memory is parsed from /proc/meminfo;
 * the constructor must run first because it stores the Context and ActivityManager that the other
 * methods use.
 */
package com.milavan.wenger_core.monitors.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 获取系统内存占用大小的工具类
 */

public class MemorySizeUtil {

    private Context mContext;
    private ActivityManager mActivityManager;

    public MemorySizeUtil(Context context) {
        mContext = context;
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private String formateFileSize(long size) {
        return Formatter.formatFileSize(mContext, size);
    }

    public String getFormateSystemAvaialbeMemorySize() {
        return formateFileSize(getSystemAvaialbeMemorySize());
    }

    public String getFormateSystemTotalMemorySize() {
        return formateFileSize(getSystemTotalMemorySize());
    }


    public long getSystemAvaialbeMemorySize() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(info);
        return info.availMem;
    }


    //从 /proc/meminfo 的第一行（MemTotal，单位 kB）读取总内存
    public long getSystemTotalMemorySize() {
        long totalM = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader buf = new BufferedReader(fr, 8192);
            String meminfo = buf.readLine();
            String values[] = meminfo.split("\\s+");
            // The first line splits on whitespace into name, number and unit, so index 1 is the kB
            // figure; "MemTotal: 2048000 kB" gives 2048000 * 1024 = 2,097,152,000 bytes, and the
            // 1024L keeps the multiply in long.
            totalM = Integer.parseInt(values[1]) * 1024L;
            buf.close();
        } catch (IOException e) {

        }

        return totalM;
    }

}
