package app.util;

/**
 * Supplies a value (java.util.function.Supplier as the print code names it).
 */
public interface Supplier2<T> {
    T get();
}
