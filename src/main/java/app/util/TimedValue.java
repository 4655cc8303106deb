/*
 * Abstract base holding a value, its timestamp and the loader that goes with it, all fixed at
 * construction.
 */
package app.util;

public abstract class TimedValue<T> {

    protected final T value;

    protected final long timestamp;

    protected final ValueLoader<T> loader;

    protected TimedValue(T value, long timestamp, ValueLoader<T> loader) {
        this.value = value;
        this.timestamp = timestamp;
        this.loader = loader;
    }

}
