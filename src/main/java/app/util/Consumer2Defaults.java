/*
 * Static form of Consumer2 chaining that passes both consumers to Consumers.andThen.
 */
package app.util;

/**
 * Default chaining of consumers.
 */
public final class Consumer2Defaults {

    public static <T> Consumer2<T> andThen(Consumer2<T> first, Consumer2<T> then) {
        return Consumers.andThen(first, then);
    }
}
