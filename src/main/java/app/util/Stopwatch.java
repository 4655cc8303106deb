package app.util;

/**
 * Measures the time of one native call, in milliseconds.
 */
public class Stopwatch {
    private long startTime;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    /** Milliseconds since start. */
    public long elapsed() {
        return System.currentTimeMillis() - startTime;
    }

    /** Milliseconds since start; the watch can be started again. */
    public long stop() {
        return elapsed();
    }
}
