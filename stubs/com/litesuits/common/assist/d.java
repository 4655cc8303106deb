// Stand-in for LiteCommon's minimum-time waiter (obfuscated name, as the one-app welcome screen
// calls it): a() marks the start, a(callback) blocks the calling thread until at least the given
// milliseconds have passed since the start, then calls back with the time passed before the wait
// and the time slept.
package com.litesuits.common.assist;

public class d {

    public interface a {
        void a(long totalInitTime, long sleepTime);
    }

    private final long minMillis;
    private long start = System.currentTimeMillis();

    public d(long minMillis) {
        this.minMillis = minMillis;
    }

    public void a() {
        start = System.currentTimeMillis();
    }

    public void a(a callback) {
        long passed = System.currentTimeMillis() - start;
        long sleep = Math.max(0L, minMillis - passed);
        if (sleep > 0) {
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (callback != null) {
            callback.a(passed, sleep);
        }
    }
}
