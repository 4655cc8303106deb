/*
 * Named stopwatches for timing code: get returns one shared instance per name from a static pool,
 * and start pushes a new tick holding the start time. end stamps the end time on the latest tick.
 * show logs the count, total, max, min and average in milliseconds through AntKVLogger at error
 * level. Ticks pile up until clear or clearAll, and showStatis walks the pool in the order names
 * were first requested.
 */
package com.alipay.mobile.antkv;

import android.os.SystemClock;

import java.text.DecimalFormat;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/*
 * 性能计时组件
 */

public final class AntKVPerformance {
    private static final String LOG_TAG = "Performance";

    private static final DecimalFormat sMillisFormatter = new DecimalFormat("###.###");
    private static final Map<String, AntKVPerformance> sPool = new LinkedHashMap<>();

    private final String mName;
    private final Deque<ATick> mTicks = new LinkedList<>();

    public static synchronized AntKVPerformance get(String name) {
        AntKVPerformance ret = sPool.get(name);
        if (ret == null) {
            ret = new AntKVPerformance(name);
            sPool.put(name, ret);
        }
        return ret;
    }

    public static synchronized void showStatis() {
        for (AntKVPerformance performance : sPool.values()) {
            performance.show();
        }
    }

    public static synchronized void clearAll() {
        sPool.clear();
    }

    private AntKVPerformance(String name) {
        mName = name.intern();
    }

    public final ATick start() {
        ATick tick = new ATick().markStart();
        synchronized (this) {
            mTicks.addLast(tick);
        }
        return tick;
    }

    public final AntKVPerformance end() {
        ATick tick;
        synchronized (this) {
            // Only the newest tick is ended; calling end twice stamps it again, and older unended
            // ticks stay open.
            tick = mTicks.peekLast();
        }
        if (tick != null) {
            tick.markEnd();
        }
        return this;
    }

    public final void clear() {
        synchronized (this) {
            mTicks.clear();
        }
    }

    public final void show() {
        ATick[] array;
        synchronized (this) {
            // The ticks are copied under the lock so the statistics below run without holding it.
            array = mTicks.toArray(new ATick[0]);
        }
        boolean isEmpty = array.length == 0;
        if (isEmpty) {
            return;
        }
        if (array.length == 1) {
            long nanos = array[0].elapsedNanos();
            // A single tick is logged only if its duration is positive; an unended tick has an end
            // of 0 and so a negative value.
            if (nanos > 0) {
                AntKVLogger.error(LOG_TAG, mName
                        + " 耗时：" + millis(nanos)
                );
            }
            return;
        }
        long total = 0, max = Long.MIN_VALUE, min = Long.MAX_VALUE;
        long count = 0;
        for (ATick tick : array) {
            long nanos = tick.elapsedNanos();
            // Unended ticks come out negative and are skipped. Example: ticks of 2 ms and 4 ms
            // plus one unended tick give count 2, total 6, max 4, min 2 and average 3.
            if (nanos < 0) {
                continue;
            }
            ++count;
            if (max < nanos) {
                max = nanos;
            }
            if (min > nanos) {
                min = nanos;
            }
            total += nanos;
        }
        // 没有已结束的计时
        if (count == 0) {
            return;
        }
        long avg = total / count;
        AntKVLogger.error(LOG_TAG, mName
                + " 总耗时：" + millis(total)
                + ",有效次数：" + count
                + ",最多耗时：" + millis(max)
                + ",最少耗时：" + millis(min)
                + ",平均耗时：" + millis(avg)
        );
    }

    public static String millis(long nanos) {
        // DecimalFormat is not thread-safe, hence the lock; 1,234,567 ns prints as "1.235".
        synchronized (sMillisFormatter) {
            return sMillisFormatter.format((double) nanos * 1e-6);
        }
    }

    public static class ATick {
        /**
         * Index 0 holds the start and index 1 the end, both from elapsedRealtimeNanos; the end
         * stays 0 until markEnd is called.
         */
        long[] timestamps = new long[2];

        final ATick markStart() {
            timestamps[0] = SystemClock.elapsedRealtimeNanos();
            return this;
        }

        public final void markEnd() {
            timestamps[1] = SystemClock.elapsedRealtimeNanos();
        }

        final long elapsedNanos() {
            return (timestamps[1] - timestamps[0]);
        }
    }

}
