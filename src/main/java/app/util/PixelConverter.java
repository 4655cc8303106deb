package app.util;

/**
 * Reads a number in the unit "pixel" as a DoubleValues.LengthPx.
 */
public final class PixelConverter implements Function2<Double, DoubleValues> {

    @Override
    public DoubleValues apply(Double value) {
        return new DoubleValues.LengthPx(value);
    }
}
