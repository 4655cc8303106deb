/*
 * Holds one value or none, with null standing for absence. of rejects null, while ofNullable and
 * map turn null into the shared empty instance.
 */
package app.util;

import java.util.NoSuchElementException;

/**
 * A value that may be absent (java.util.Optional as the print code names it).
 */
public final class Optional2<T> {
    /**
     * One instance with no value serves every type; the unchecked cast in empty() cannot go wrong
     * because there is no value to cast.
     */
    private static final Optional2<?> EMPTY = new Optional2<>(null);

    private final T value;

    private Optional2(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional2<T> empty() {
        return (Optional2<T>) EMPTY;
    }

    public static <T> Optional2<T> of(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new Optional2<>(value);
    }

    public static <T> Optional2<T> ofNullable(T value) {
        return value == null ? empty() : new Optional2<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    /**
     * A null from the mapper yields empty, and the mapper is never called when no value is
     * present.
     */
    public <U> Optional2<U> map(Function2<? super T, ? extends U> mapper) {
        if (value == null) {
            return empty();
        }
        return ofNullable(mapper.apply(value));
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    /**
     * The supplier is called only when no value is present.
     */
    public T orElseGet(Supplier2<? extends T> other) {
        return value != null ? value : other.get();
    }
}
