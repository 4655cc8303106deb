package com.milavan.phoenix;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry keyed by the lookup path: authority plus path, or the path alone.
 */
final class TargetBinder {
    @NonNull
    static final Map<String, Target> targetMap = new ConcurrentHashMap<String, Target>(100);

    private TargetBinder() {
        // Throws even when the constructor is reached through reflection.
        throw new AssertionError();
    }

    /**
     * 把target绑定到一个path
     *
     * @param path path.
     * @param targetUrl target URL.
     */
    public static void bind(@NonNull String path, @NonNull String targetUrl) {
        targetMap.put(path, Targets.target(targetUrl));
    }

    /**
     * 把target绑定到一个path
     *
     * @param path path.
     * @param target Target.
     */
    public static void bind(@NonNull String path, @NonNull Target target) {
        targetMap.put(path, target);
    }

    /**
     * @param path path.
     * @return The bound Target object, maybe null.
     */
    @NonNull
    public static Target getTarget(@NonNull String path) {
        return targetMap.get(path);
    }

    /**
     * Get the whole targets map.
     *
     * @return The backing {@link Map}.
     */
    @NonNull
    public static Map<String, Target> getTargetMap() {
        return targetMap;
    }

    /**
     * Get the whole targets.
     *
     * @return Unmodifiable {@link List}.
     */
    @NonNull
    public static List<Target> getTargets() {
        // A snapshot: later binds are not reflected, and the order is unspecified.
        return Collections.unmodifiableList(new ArrayList<Target>(targetMap.values()));
    }
}
