/*
 * Reports storage capacity in bytes by asking StatFs about a filesystem and multiplying its block
 * size by a block count. Internal figures use the data directory; external ones use the external
 * storage directory and are computed only while that storage is mounted.
 */
package com.milavan.wenger_core.monitors.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储容量的工具类
 */

public class DiskSizeUtil {

    private boolean externalDiskAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }


    //获取系统可用的存储空间
    public long getAvailableInternalDiskSize() {
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long size = statFs.getBlockSize();
        long count = statFs.getAvailableBlocks();
        // Both factors are long, so the product does not overflow an int: 4096-byte blocks times
        // 1,000,000 free blocks gives 4,096,000,000 bytes.
        return count * size;
    }

    //获取系统总的存储空间
    public long getTotalInternalDiskSize() {
        File file = Environment.getDataDirectory();
        StatFs stat = new StatFs(file.getPath());
        long size = stat.getBlockSize();
        long count = stat.getBlockCount();
        return count * size;
    }

    //获取可用外部存储空间，外部存储不可用时返回 -1
    public long getAvailableExternalDiskSize() {
        if (externalDiskAvailable()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(file.getPath());
            long size = stat.getBlockSize();
            long count = stat.getAvailableBlocks();
            return count * size;
        }
        // -1 means the storage is not mounted, so callers must check for it before using the value
        // as a size.
        return -1;
    }

    //获取外部总存储空间大小，外部存储不可用时返回 -1
    public long getTotalExternalDiskSize() {
        if (externalDiskAvailable()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(file.getPath());
            long size = stat.getBlockSize();
            long count = stat.getBlockCount();
            return count * size;
        }
        return -1;
    }

}
