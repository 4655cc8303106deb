/*
 * Measures network traffic in bytes through two routes: TrafficStats counters for received and
 * sent bytes since boot, and, on Android 6.0 (API 23) and above, a NetworkStatsManager summary of
 * mobile-network usage from time 0 to now. The manager is fetched in the constructor only on those
 * versions, so getTotalNetworkBytes checks the version before using it.
 */
package com.milavan.wenger_core.monitors.utils;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;

import com.milavan.wenger_base.log.WLog;

import java.util.List;

/**
 * 获取 Android 网络流量监控的工具类
 * <p>
 * 1、android.net.TrafficStats
 * 2、获取每个 app 的上传与下载流量
 */

public class NetworkFlowUtil {

    private Context mContext;


    private NetworkStatsManager mNetworkStatsManager;

    public NetworkFlowUtil(Context context) {
        mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On older versions this field stays null, which is why its one use in
            // getTotalNetworkBytes repeats the same SDK check.
            mNetworkStatsManager = (NetworkStatsManager) mContext.getSystemService(Context.NETWORK_STATS_SERVICE);
        }
    }


    //获取全部的下载流量
    public long getNetworkRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    //获取全部的上传流量
    public long getNetworkTxBytes() {
        return TrafficStats.getTotalTxBytes();
    }

    //Android 6.0 及以上获取流量的数据方式
    public long getTotalNetworkBytes() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        long total = 0;
        try {
            NetworkStats.Bucket bucket = mNetworkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, "", 0, System.currentTimeMillis());
            // Received and sent bytes of the device summary are added; if the query throws, the
            // message is logged and 0 is returned.
            total = bucket.getRxBytes() + bucket.getTxBytes();
        } catch (Exception e) {
            WLog.d("Monitor", "e: " + e.getMessage());
        }
        return total;
    }

    //通过 TrafficStats 获取流量信息
    public long getTotalNetworkBytesV19() {
        // Sum of the two TrafficStats totals, with no version check, so it works below API 23 as
        // well.
        return getNetworkRxBytes() + getNetworkTxBytes();
    }

    /**
     * app方式的流量获取，暂时没有实现
     */
    public void trafficMonitor() {
        PackageManager pManager = mContext.getPackageManager();
        List<PackageInfo> packageInfoList = pManager.getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_UNINSTALLED_PACKAGES);

        for (PackageInfo packageInfo : packageInfoList) {
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    "android.permission.INTERNET".equals(permission);
                }

            }

        }

    }
}
