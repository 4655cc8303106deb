package com.milavan.cabinet.asm;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of the ASM records: random unique ids, and ids that also carry a per-process sequence.
 */
public final class IdGenerator {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private IdGenerator() {
    }

    /** A random id of 32 hex characters. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A random id followed by a growing sequence number. */
    public static String nextId() {
        return generate() + SEQUENCE.incrementAndGet();
    }
}
