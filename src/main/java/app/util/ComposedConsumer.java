package app.util;

/**
 * Runs two consumers one after the other on the same value.
 */
final class ComposedConsumer<T> implements Consumer2<T> {
    private final Consumer2<T> first;
    private final Consumer2<T> second;

    ComposedConsumer(Consumer2<T> first, Consumer2<T> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(T t) {
        Consumers.acceptBoth(first, second, t);
    }
}
