/*
 * Collects timing records and hands them in batches to onBatchFlush on an executor. Records come
 * from a shared pool so they can be reused. enqueueRecord fills a pooled record and queues it.
 * Once the queue reaches getBatchSize, it moves the queue into a new list and flushes that list on
 * getExecutor. Each record goes back to the pool after the flush. recordTime and recordTimeAlt
 * reduce a pair of values to one cost and pass it to overridable hooks.
 */
package app.util;

import androidx.annotation.CallSuper;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Performance reporter
 */

public class PerformanceReporter {
    public long pendingSampleTime;
    /**
     * Shared by every reporter instance. obtain and recycle change it only while holding its lock.
     */
    private static final LinkedList<PerformanceRecord> recordPool = new LinkedList<>();
    private Executor executor;
    /**
     * Read once in the constructor. An override of getBatchSize runs before a subclass's own
     * fields are initialized, so it should return a constant.
     */
    private int batchSize = 0;

    private final List<PerformanceRecord> pending = new LinkedList<>();

    public PerformanceReporter() {
        batchSize = getBatchSize();
    }

    @Deprecated
    public void onTimeRecorded(String tag, long extra, long basic, int level, boolean useCount) {
    }



    @CallSuper
    public void recordTime(String tag, long extra, long basic, int level, boolean useCount,
                           long countNum, long recvByte, long deviceRecvByte, long addresses) {
        // Integer division truncates. For example, basic 5,000,000 and countNum 2,000,000 give a
        // cost of 3. The same cost fills both value arguments of the hook, and the size arguments
        // are not passed on.
        long cost = (basic - countNum) / 1_000_000;
        onTimeRecorded(tag, cost, cost, level, useCount);
    }

    @Deprecated
    public void onTimeRecordedAlt(String tag, long extra, long basic, int level, boolean useCount) {
    }

    @CallSuper
    public void recordTimeAlt(String tag, long timestamp, long basic, int level, boolean useCount,
                              long countNum, long recvByte, long deviceRecvByte, long addresses) {
        // Same reduction as recordTime. For example, basic 7,500,000 and countNum 1,000,000 give
        // 6.
        long cost = (basic - countNum)/1_000_000L;
        onTimeRecordedAlt(tag, cost, cost,
                level, useCount);
    }

    /**
     * Runs on the executor thread. The records are reset and returned to the pool right after it
     * returns, so an override must not keep references to them.
     */
    public void onBatchFlush(List<PerformanceRecord> recordArrayList) {
    }

    @CallSuper
    public void enqueueRecord(String tag, long timestamp, long basic, int level, boolean useCount,
                              long countNum, long recvByte, long deviceRecvByte, long addresses) {
        // Parameters map to fields by position: timestamp to startTime, basic to endTime, useCount
        // to success, then countNum, recvByte, deviceRecvByte and addresses to the four cpu and
        // mem fields.
        PerformanceRecord performanceRecord= PerformanceRecord.obtain();
        performanceRecord.tag = tag;
        performanceRecord.startTime = timestamp;
        performanceRecord.endTime = basic;
        performanceRecord.level = level;
        performanceRecord.success = useCount;
        performanceRecord.cpuStart = countNum;
        performanceRecord.cpuEnd = recvByte;
        performanceRecord.memStart = deviceRecvByte;
        performanceRecord.memEnd = addresses;
        pending.add(performanceRecord);
        // With the default batch size of 0, every record triggers a flush. Without an executor,
        // nothing is flushed and records stay in pending.
        if (pending.size() >= batchSize) {
            if (null != getExecutor()) {
                // Copying and then clearing gives the executor its own list, while new records
                // start a fresh batch.
                final List<PerformanceRecord> batch = new LinkedList<>(pending);
                pending.clear();
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        onBatchFlush(batch);
                        for (PerformanceRecord record : batch) {
                            record.recycle();
                        }
                    }
                });
            }
        }
    }

    public static final class PerformanceRecord {
        public String tag;
        public long startTime;
        public long endTime;
        public int level;
        public boolean success;
        public long cpuStart;
        public long cpuEnd;
        public long memStart;
        public long memEnd;

        /**
         * Takes a pooled record under the lock, or creates a new one when the pool is empty.
         */
        public static PerformanceRecord obtain() {
            PerformanceRecord record = null;
            synchronized (recordPool) {
                record = recordPool.poll();
            }
            if (null == record) {
                record = new PerformanceRecord();
            }
            return record;
        }

        public void recycle() {
            // Once the pool holds more than 1000 records, the record is neither reset nor pooled.
            if (recordPool.size() > 1000) {
                // pool is full, the record is dropped
            } else {
                // Every field is reset so obtain always hands out a blank record.
                this.tag = "";
                this.startTime = 0l;
                this.endTime = 0l;
                this.level = 0;
                this.success = false;
                this.cpuStart = 0l;
                this.cpuEnd = 0l;
                this.memStart = 0l;
                this.memEnd = 0l;
                synchronized (recordPool) {
                    recordPool.add(this);
                }
            }
        }
    }

    /**
     * Returns the executor field, which the constructor leaves unset. A subclass supplies one by
     * overriding this method.
     */
    public Executor getExecutor() {
        return executor;
    }

    public int getBatchSize() {
        return 0;
    }
}
