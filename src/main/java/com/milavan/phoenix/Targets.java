package com.milavan.phoenix;

/**
 * Factory methods for Target.
 *
 */
public class Targets {
    private Targets() {}

    public static Target target(String target) {
        // Passes null for the other names and urls, and -1L for both times.
        return new Target(target, null, null, null, null, null, -1L, -1L);
    }
}
