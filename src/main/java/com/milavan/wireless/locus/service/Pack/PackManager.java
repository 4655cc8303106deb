/*
 * Stamps records in place with common metadata: every BaseRecord in a list gets the SDK version.
 * Event records also get battery level, device-wide traffic counters and a permission bit mask.
 * addCommonParams walks the list and dispatches on each entry's concrete type, checking
 * EventRecord, then ExceptionRecord, then LocationRecord. Entries that are not BaseRecord, or
 * match none of the three, are left alone.
 */
package com.milavan.wireless.locus.service.Pack;

import android.Manifest;
import android.content.Context;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Build;

import com.milavan.wireless.reflect.ReflectHelper;
import com.milavan.wireless.locus.LocusPermissionManager;
import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.location.store.BaseRecord;
import com.milavan.wireless.locus.location.store.EventRecord;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.location.store.LocationRecord;
import com.milavan.wireless.locus.util.SystemUtils;

import java.util.List;

/**
 * 对于本地位置刷了公共参数的信息类
 */
public class PackManager {

    /**
     * Returns false only for a null or empty list or a null context; otherwise true, even if no
     * entry was updated.
     */
    public static boolean addCommonParams(List<?> records, Context context) {
        if (records == null || records.size() == 0 || context == null) {
            return false;
        }

        int size = records.size();
        for (int i = 0; i < size; i ++) {
            Object object = records.get(i);
            if (object instanceof BaseRecord) {
                if (object instanceof EventRecord) {
                    addEventParams((EventRecord) object, context);
                } else if (object instanceof ExceptionRecord) {
                    addExceptionParams((ExceptionRecord) object, context);
                } else if (object instanceof LocationRecord) {
                    addLocationParams((LocationRecord) object, context);
                }
            }
        }
        return true;
    }

    private static boolean addEventParams(EventRecord record, Context context) {
        if (record == null || context == null) {
            return false;
        }

        record.setSdkVersion(CNConfig.getVersion(context));
        record.setBattery(getBattery(context));
        // Both counters are device-wide totals since boot, not per-app figures; TrafficStats
        // returns UNSUPPORTED (-1) where they are unavailable.
        record.setUploadNetworkPackets(getTotalSendBytes());
        record.setDownloadNetworkPackets(getTotalReceiveBytes());
        record.setAccessPermissions(getAccessPermissions(context));

        return true;
    }

    private static boolean addExceptionParams(ExceptionRecord record, Context context) {
        if (record == null || context == null) {
            return false;
        }

        record.setSdkVersion(CNConfig.getVersion(context));
        return true;
    }

    private static boolean addLocationParams(LocationRecord record, Context context) {
        if (record == null || context == null) {
            return false;
        }

        record.setSdkVersion(CNConfig.getVersion(context));
        return true;
    }

    /**
     * 获取手机当前电量
     *
     * @param context 上下文
     * @return 手机当前电量百分比
     */
    private static int getBattery(Context context) {
        if (context == null) {
            return -1;
        }

        // The capacity property needs Lollipop or later and is read through ReflectHelper; a null
        // context, an older SDK or a failed call all yield -1.
        if (SystemUtils.getBuildSdk() >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
            ReflectHelper.InvokeResult invokeResult =  ReflectHelper.invokeMethod(batteryManager, "getIntProperty",
                    new Object[]{BatteryManager.BATTERY_PROPERTY_CAPACITY}, new Class[]{int.class});
            if(invokeResult != null && invokeResult.isSuccess()) {
                // BATTERY_PROPERTY_CAPACITY is the remaining charge as a whole percentage, so a
                // success gives 0 to 100.
                return (Integer) invokeResult.getValue();
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取当前累积的流量包
     *
     * @return 当前累积的流量
     */
    private static long getTotalReceiveBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    /**
     * 获取当前累积的上传流量包
     *
     * @return 当前累积上传流量
     */
    private static long getTotalSendBytes() {
        return TrafficStats.getTotalTxBytes();
    }

    /**获取权限比特数
     *
     * @param context 上下文
     * @return 权限比特数
     */
    private static long getAccessPermissions(Context context) {
        // When checks are disabled or not needed for this build the mask is 0, the same value as
        // checks enabled with nothing granted or switched on.
        if (!LocusPermissionManager.isNeedCheckPermissions()
                || !LocusPermissionManager.isNeedCheckPermissionsByBuildSdk(context)) {
            return 0; // 返回  00000000
        }

        // The flags are summed; for example, location granted and Wi-Fi on with GPS off and no
        // phone permission gives 1 + 4 = 5, and the 8 and 16 bits are never set here.
        long result = 0;
        // 是否打开了定位权限 1
        if(LocusPermissionManager.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)){
            result += 1; // xxxxxxx1
        }

        // 是否打开了GPS 2
        if (LocusPermissionManager.isOpenGPS(context)) {
            result += 2; // xxxxxx1x
        }

        // 是否打开了Wi-Fi 4
        if (LocusPermissionManager.isOpenWifi(context)) {
            result += 4; // xxxxx1xx
        }

        // 是否具有电话权限 32
        if(LocusPermissionManager.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            result += 32; // xx1xxxxx
        }

        return result;
    }
}
