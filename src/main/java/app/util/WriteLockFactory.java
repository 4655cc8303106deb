package app.util;

import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;

/**
 * Makes the per-key lock of a cached resource on its first update.
 */
public final class WriteLockFactory implements Function<String, ReentrantReadWriteLock> {
    @Override
    public ReentrantReadWriteLock apply(String key) {
        return new ReentrantReadWriteLock();
    }
}
