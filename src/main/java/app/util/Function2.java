package app.util;

/**
 * A function of one value (java.util.function.Function as the print code names it).
 */
public interface Function2<T, R> {
    R apply(T t);

    default <V> Function2<T, V> andThen(Function2<R, V> after) {
        return Functions.andThen(this, after);
    }

    default <V> Function2<V, R> compose(Function2<V, T> before) {
        return Functions.compose(this, before);
    }

    default <V> Function2<T, V> then(Function2<R, V> after) {
        return Functions.then(this, after);
    }
}
