/*
 * Helpers that join two consumers of the same type.
 */
package app.util;

public final class Consumers {
  public static <T> Consumer2<T> andThen(Consumer2<T> consumer0, Consumer2<T> consumer1) {
    // Only the second consumer is checked for null here.
    if (consumer1 == null) {
      throw new NullPointerException();
    }
    return new ComposedConsumer<>(consumer0, consumer1);
  }

  public static <T> void acceptBoth(Consumer2<T> consumer0, Consumer2<T> consumer1, T t) {
    // The first consumer runs before the second; if the first throws, the second never runs.
    consumer0.accept(t);
    consumer1.accept(t);
  }
}
