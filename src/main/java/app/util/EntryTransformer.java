package app.util;

/**
 * Maps an entry to a new one; null drops it.
 */
public interface EntryTransformer<E> {
    E transform(E entry);
}
