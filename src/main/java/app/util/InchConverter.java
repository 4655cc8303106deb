package app.util;

/**
 * Reads a number in the unit "inch" as a DoubleValues.LengthIn.
 */
public final class InchConverter implements Function2<Double, DoubleValues> {

    @Override
    public DoubleValues apply(Double value) {
        return new DoubleValues.LengthIn(value);
    }
}
