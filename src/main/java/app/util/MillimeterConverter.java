package app.util;

/**
 * Reads a number in the unit "millimeter" as a DoubleValues.LengthMm.
 */
public final class MillimeterConverter implements Function2<Double, DoubleValues> {

    @Override
    public DoubleValues apply(Double value) {
        return new DoubleValues.LengthMm(value);
    }
}
