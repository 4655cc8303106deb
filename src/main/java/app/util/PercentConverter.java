package app.util;

/**
 * Reads a number in the unit "percent" as a DoubleValues.LengthPercent.
 */
public final class PercentConverter implements Function2<Double, DoubleValues> {

    @Override
    public DoubleValues apply(Double value) {
        return new DoubleValues.LengthPercent(value);
    }
}
