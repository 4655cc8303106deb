/*
 * Accumulates latency samples in two static windows: GLOBAL runs until reset is called, while
 * TIMED_REFRESH is emptied each time getTimedStat reads it. onLatency feeds both windows. Min, max
 * and last value track rtt only, and rt feeds only the one-way average.
 */
package com.milavan.joystick.channel;

public class LatencyCalc {

    private static class LatencyFactors {
        private long rtSum;
        private long rttSum;
        private long min;
        private long max;
        private long count;
        private long lastLatency;

        public long getAvgRt() {
            if (count == 0) return 0;
            // Float division truncated back to long: rtSum 250 over count 3 gives 83.
            return (long) (rtSum / 1f / count);
        }

        public long getAvgRtt() {
            if (count == 0) return 0;
            return (long) (rttSum / 1f / count);
        }

        public long getCount() {
            return count;
        }

        public long getLastLatency() {
            return lastLatency;
        }

        public long getMax() {
            return max;
        }

        public long getMin() {
            return min;
        }

        /**
         * max starts at 0 after reset, so only a positive sample raises it.
         */
        void onLatency(long rt, long rtt) {
            lastLatency = rtt;
            rttSum += rtt;
            rtSum += rt;
            count++;
            // The first sample always becomes the minimum.
            if (count == 1) {
                min = rtt;
            }
            if (rtt < min) {
                min = rtt;
            }
            if (rtt > max) {
                max = rtt;
            }
        }

        void reset() {
            rttSum = 0;
            rtSum = 0;
            count = 0;
            min = 0;
            max = 0;
            lastLatency = 0;
        }
    }

    private static final LatencyFactors GLOBAL = new LatencyFactors();
    private static final LatencyFactors TIMED_REFRESH = new LatencyFactors();

    public static void onLatency(long rt, long rtt) {
        GLOBAL.onLatency(rt, rtt);
        TIMED_REFRESH.onLatency(rt, rtt);
    }

    public static long getAvg() {
        return GLOBAL.getAvgRtt();
    }

    public static long getMin() {
        return GLOBAL.getMin();
    }

    public static long getMax() {
        return GLOBAL.getMax();
    }

    public static long getLastLatency() {
        return GLOBAL.getLastLatency();
    }

    public static long getCount() {
        return GLOBAL.getCount();
    }

    /**
     * Returns {count, avgRt, avgRtt} for samples since the previous call, then clears that window;
     * with no samples all three are 0.
     */
    public static long[] getTimedStat() {
        long count = TIMED_REFRESH.getCount();
        long avgRtt = TIMED_REFRESH.getAvgRtt();
        long avgRt = TIMED_REFRESH.getAvgRt();
        TIMED_REFRESH.reset();
        return new long[]{count, avgRt, avgRtt};
    }

    /**
     * Clears only the global window; getTimedStat clears the timed one.
     */
    public static void reset() {
        GLOBAL.reset();
    }
}
