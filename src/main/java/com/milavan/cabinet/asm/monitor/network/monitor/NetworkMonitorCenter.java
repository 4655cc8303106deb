/*
 * Singleton that reports aggregated network statistics and passes connectivity changes on to an
 * MQTT connection listener. getStats turns the static counters into a success percentage and
 * average traffic and latency, then zeroes the counters. Each call with samples therefore covers
 * only the period since the previous one. A broadcast to the inner NetworkChange receiver calls
 * notifyConnectionChanged. That method posts a task to ScheduleManager which reads the MQTT
 * connection state 5 seconds later and passes it to the listener, if one is set.
 */
package com.milavan.cabinet.asm.monitor.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milavan.android.cabinet.daemonlib.MQTTConnectListener;
import com.milavan.cabinet.asm.monitor.network.model.NetworkStats;
import com.milavan.cabinet.iot.ScheduleManager;
import com.milavan.cabinet.iot.push.MQTTPushManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.ReentrantLock;


public class NetworkMonitorCenter {


    public static NetworkMonitorCenter instance = new NetworkMonitorCenter();

    private boolean enabled = false;

    //状态
    private transient int state = 1;
    private transient int lastState = -1;

    //重试次数
    private transient int retryCount = 1;

    //失败次数
    private int failCount = 0;

    //超时次数
    private int timeoutCount = 0;

    //慢次数
    private int slowCount = 0;

    private int level = 1;

    public int sampleCount = 0;

    private ReentrantLock stateLock = new ReentrantLock();
    private ReentrantLock statsLock = new ReentrantLock();

    private MQTTConnectListener connectListener;

    private static boolean started = false;
    private static boolean stopped = false;


    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    //网络统计数据
    private static int totalCount = 0;
    private static int successCount = 0;
    private static long totalLatency = 0;
    private static long totalTraffic = 0;

    private NetworkMonitorCenter() {
    }

    public static NetworkMonitorCenter getInstance() {
        return instance;
    }

    /**
     * Called only from getStats, and only after the averages have been computed, since it zeroes
     * the counters they are read from.
     */
    private void resetStats() {
        totalCount = 0;
        successCount = 0;
        totalLatency = 0;
        totalTraffic = 0;
    }

    /**
     * 获取网络状态，并重置
     *
     * @return 网络统计数据
     */
    public NetworkStats getStats() {
        NetworkStats stats = new NetworkStats();
        // With no samples, the returned stats keep NetworkStats' own defaults, the division by
        // zero is avoided and nothing is reset.
        if(totalCount != 0){
            // Integer arithmetic that multiplies before dividing: 7 successes out of 9 give 700 /
            // 9 = 77, while dividing first would give 0.
            stats.successRate = (successCount * 100 / totalCount);
            stats.averageTraffic = totalTraffic / totalCount;
            stats.averageLatency = totalLatency / totalCount;
            resetStats();
        }
        return stats;
    }

    /**
     * 网络状态变化的通知
     */
    private void notifyConnectionChanged(){
        ScheduleManager.getInstance().postTaskDelay(new Runnable() {
            @Override
            public void run() {
                // The state is read when the task runs, 5000 ms after the broadcast, not when the
                // broadcast arrived.
                boolean connected = false;
                connected = MQTTPushManager.getInstance().isMQTTConnected();
                if (null == connectListener) return;

                if (connected) {
                    connectListener.onConnected("网络状态变化");
                } else {
                    connectListener.onDisConnected("网络状态变化");
                }
            }
        }, 5 * 1000);
    }

    /**
     * 监听网络变化的广播
     */
    public class NetworkChange extends BroadcastReceiver {
        /**
         * A non-static inner receiver, so it can only be created through an existing
         * NetworkMonitorCenter, such as the singleton.
         */
        NetworkMonitorCenter monitorCenter = NetworkMonitorCenter.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast posts its own delayed task, so several broadcasts close together lead
            // to several listener calls.
            monitorCenter.notifyConnectionChanged();
        }
    }
}
