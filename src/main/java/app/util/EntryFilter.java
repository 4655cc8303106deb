package app.util;

/**
 * Keeps an entry when accept returns true.
 */
public interface EntryFilter<E> {
    boolean accept(E entry);
}
