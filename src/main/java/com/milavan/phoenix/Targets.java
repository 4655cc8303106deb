package com.milavan.phoenix;

/**
 * Factory methods for Target.
 *
 */
public class Targets {
    private Targets() {}

    public static Target target(String target) {
        // Passes null, -1L and -1L for the remaining constructor arguments.
        return new Target(target, null, -1L, -1L);
    }
}
