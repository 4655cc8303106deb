package app.util;

/**
 * Supplies a value; the name the metrics and script code use for Supplier2.
 */
public interface ValueSupplier<T> extends Supplier2<T> {
}
