/*
 * Builds chained Function2 instances. andThen and then run first before second, and compose takes
 * its two functions in the opposite order. The three-argument compose applies both functions at
 * once without building a chain.
 */
package app.util;

/**
 * Chaining of Function2s.
 */
public final class Functions {
    private Functions() {
    }

    /** first, then second. */
    public static <A, B, C> Function2<A, C> andThen(Function2<A, B> first, Function2<B, C> second) {
        // Only second is checked here; first is passed on to ComposedFunction as given.
        if (second == null) {
            throw new NullPointerException();
        }
        return new ComposedFunction<>(first, second);
    }

    public static <A, B, C> Function2<A, C> then(Function2<A, B> first, Function2<B, C> second) {
        return andThen(first, second);
    }

    /** before, then function. */
    public static <A, B, C> Function2<A, C> compose(Function2<B, C> function, Function2<A, B> before) {
        if (before == null) {
            throw new NullPointerException();
        }
        // before goes in the first slot so it runs first, exactly as andThen(before, function)
        // would order it.
        return new ComposedFunction<>(before, function);
    }

    /** Applies first, then second, to a. */
    public static <A, B, C> C compose(Function2<A, B> first, Function2<B, C> second, A a) {
        return second.apply(first.apply(a));
    }
}
