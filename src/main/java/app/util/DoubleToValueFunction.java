package app.util;

/**
 * Wraps a {@code Double} input in a {@link DoubleValues.DoubleValue}.
 */
public final class DoubleToValueFunction
    implements Function {

  @Override
  public Function andThen(Function after) {
    return Functions.andThen(this, after);
  }

  @Override
  public final Object apply(final Object d) {
    // Any input that is not a Double throws ClassCastException.
    return new DoubleValues.DoubleValue((Double) d);
  }
}
