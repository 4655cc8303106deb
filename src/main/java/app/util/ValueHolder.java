/*
 * Optional-like holder. One shared EMPTY instance serves empty() for every type, while of wraps
 * any value, including null, in a new holder that then behaves as empty.
 */
package app.util;

import java.util.NoSuchElementException;

/**
 * A value that may be absent.
 */
public class ValueHolder<T> {

    private static final ValueHolder<?> EMPTY = new ValueHolder<>(null);

    protected final T value;

    protected ValueHolder(T value) {
        this.value = value;
    }

    /**
     * Null gives an empty holder.
     */
    public static <T> ValueHolder<T> of(T value) {
        return new ValueHolder<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> ValueHolder<T> empty() {
        return (ValueHolder<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            // get throws when the holder is empty, so call isPresent first or use orElse, which
            // never throws.
            throw new NoSuchElementException("no value");
        }
        return value;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
