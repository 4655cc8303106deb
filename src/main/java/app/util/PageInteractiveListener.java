package app.util;

/**
 * Told when a shown page first becomes idle enough to take input, or that it did not in time.
 */
public interface PageInteractiveListener<T> {
    void onInteractive(T target, long timestamp);

    void onTimeout(T target, long timestamp);
}
