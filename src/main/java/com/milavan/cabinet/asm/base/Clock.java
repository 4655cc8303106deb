package com.milavan.cabinet.asm.base;

/**
 * The ASM monitor's clock, in epoch milliseconds.
 */
public final class Clock {
    private Clock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
