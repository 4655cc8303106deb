package app.util;

import java.util.NoSuchElementException;

/**
 * A cache lookup result: the cached value, or empty on a miss.
 */
public final class CacheValue<T> {

    private final T value;

    private CacheValue(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> CacheValue<T> of(Object value) {
        return new CacheValue<>((T) value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("no value");
        }
        return value;
    }
}
