package app.util;

/**
 * A single-method callback, so a lambda can implement it.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
