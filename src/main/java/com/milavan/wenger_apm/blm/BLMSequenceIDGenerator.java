package com.milavan.wenger_apm.blm;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Growing sequence numbers of the chains and of the technical nodes reported in this process.
 */
public final class BLMSequenceIDGenerator {
    private static final AtomicLong CHAIN = new AtomicLong();
    private static final AtomicLong NODE = new AtomicLong();

    private BLMSequenceIDGenerator() {
    }

    public static long nextChain() {
        return CHAIN.incrementAndGet();
    }

    public static long nextNode() {
        return NODE.incrementAndGet();
    }
}
