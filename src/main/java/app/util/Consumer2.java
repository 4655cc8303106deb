package app.util;

/**
 * An action on one value (java.util.function.Consumer as the print code names it).
 */
public interface Consumer2<T> {
    void accept(T t);

    default Consumer2<T> andThen(Consumer2<T> after) {
        return Consumers.andThen(this, after);
    }
}
