package app.util;

/**
 * Told when a page's content first shows, or that it did not show in time.
 */
public interface PageVisibleListener<T> {
    void onVisible(T target, long timestamp);

    void onTimeout(T target, long timestamp);
}
