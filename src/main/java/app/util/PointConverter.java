package app.util;

/**
 * Reads a number in the unit "point" as a DoubleValues.LengthPt.
 */
public final class PointConverter implements Function2<Double, DoubleValues> {

    @Override
    public DoubleValues apply(Double value) {
        return new DoubleValues.LengthPt(value);
    }
}
