/*
 * Keeps a server-calibrated clock. updateTime fetches server time, adds half the round trip and
 * records it together with the elapsed realtime at that moment. currentTimeMillis adds the time
 * elapsed since then, and uses the system clock until the first success. getSyncTimeGap returns
 * the delay before the next calibration: it grows while uncalibrated and is hourly once
 * calibrated.
 */
package com.milavan.wenger_base.time;

import android.os.SystemClock;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelper;
import com.milavan.wenger_base.network.HttpResponse;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 校准服务器对时
 *
 */
public class TimeService {
    private static long syncTimeGap;//上一次校准服务器时间时系统累计计时
    private static long count = 0;//校准服务器时间累计次数
    private static long serverTime;//校准服务器时间
    private static long timeGapFactor = 0L;
    private static final String TAG = "Operation|TimeService";
    private static Lock lock = new ReentrantLock();

    public static long currentTimeMillis() {
        if (count > 0) {
            try {
                lock.lock();
                // Elapsed realtime is monotonic, so changes to the system clock do not shift this
                // value: serverTime 10000 saved at elapsed 500 gives 12000 at elapsed 2500.
                return serverTime + SystemClock.elapsedRealtime() - syncTimeGap;
            } finally {
                lock.unlock();
            }
        } else {
            WLog.w(TAG, "服务器未校准时间，采用系统默认时间");
            return System.currentTimeMillis();
        }
    }

    public static long getCount() {
        return count;
    }

    public static long getSyncTimeGap() {
        if (count > 0) {
            timeGapFactor = 0;
            return 1000 * 60 * 60;// 1小时校准一次时间
        } else {
            timeGapFactor++;
            // The delay grows by 2 seconds per uncalibrated call, e.g. 6000 ms on the third call,
            // and from the 60th call on it stays at the 120000 ms cap.
            long timeGap = timeGapFactor * 2000;
            long SYNC_TIME_GAP_MAX = 1000 * 60 * 2;// 最长两分钟校准一次时间
            return timeGap > SYNC_TIME_GAP_MAX ? SYNC_TIME_GAP_MAX : timeGap;
        }
    }

    public static boolean updateTime() {
        long sysT1 = SystemClock.elapsedRealtime();
        HttpResponse<ServerTime> httpResponse = HttpHelper.syncRequest(new SyncTimeRequest(), ServerTime.class);
        if (httpResponse.isSuccess) {
            try {
                lock.lock();
                long sysT4 = SystemClock.elapsedRealtime();
                // This local copy is only used for the log line; the field itself is incremented
                // below.
                long count = TimeService.count + 1;
                long serverTime = httpResponse.data.result;
                long sysBootTime = SystemClock.elapsedRealtime();
                long timeGap = sysT4 - sysT1;
                WLog.i(TAG, "第" + count + "次校准服务器时间: " + serverTime +
                        "，系统开机时间:" + sysBootTime + "时间差：" + timeGap + "ms");
                long time;
                // Half the round trip is taken as the one-way delay, e.g. a 300 ms round trip adds
                // 150 ms. At 10 seconds or more the sample is dropped and the stored state is
                // unchanged, yet true is still returned.
                if (timeGap / 2 < 5000) {
                    time = (timeGap / 2) + httpResponse.data.result;
                } else {
                    WLog.w(TAG, "校准时间失败，请求时间过长");
                    return httpResponse.isSuccess;
                }
                TimeService.serverTime = time;
                // Records the elapsed realtime that currentTimeMillis subtracts to advance
                // serverTime.
                TimeService.syncTimeGap = SystemClock.elapsedRealtime();
                TimeService.count++;
            } finally {
                lock.unlock();
            }

        } else {
            WLog.w(TAG, "校准服务器时间失败: " + httpResponse.msg);
        }
        return httpResponse.isSuccess;
    }
}
