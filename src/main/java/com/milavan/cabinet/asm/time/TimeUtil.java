package com.milavan.cabinet.asm.time;

import com.milavan.cabinet.asm.base.Clock;

/**
 * Durations on the ASM clock.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** Milliseconds since the given time; 0 for a time of 0 (never) or one in the future. */
    public static long durationSince(long time) {
        if (time <= 0) {
            return 0;
        }
        return Math.max(0, Clock.now() - time);
    }
}
