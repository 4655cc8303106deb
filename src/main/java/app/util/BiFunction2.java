package app.util;

/**
 * A function of two values (java.util.function.BiFunction as the print code names it).
 */
public interface BiFunction2<T, U, R> {
    R apply(T t, U u);
}
