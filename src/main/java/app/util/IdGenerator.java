package app.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of messages and records that are unique within the running app: a counter that starts at
 * the start time.
 */
public class IdGenerator {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis());

    public static long nextId() {
        return NEXT.incrementAndGet();
    }

    public static String generate() {
        return String.valueOf(nextId());
    }
}
