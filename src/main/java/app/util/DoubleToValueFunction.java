package app.util;

/**
 * Wraps a {@code Double} input in a {@link DoubleValues.DoubleValue}.
 */
public final class DoubleToValueFunction
    implements Function2 {

  @Override
  public Function2 andThen(Function2 after) {
    return Functions.andThen(this, after);
  }

  @Override
  public final Object apply(final Object d) {
    // Any input that is not a Double throws ClassCastException.
    return new DoubleValues.DoubleValue((Double) d);
  }
}
