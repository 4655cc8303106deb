package app.util;

/**
 * A template length. getNumber is the number as written; getValue is the length in layout units
 * (millimetres), except LengthPx and DoubleValue, which keep their number as is. Text is measured
 * in points.
 */
public abstract class DoubleValues extends Number {

    public static final double MM_PER_INCH = 25.4;
    public static final double POINTS_PER_INCH = 72.0;

    protected final double number;

    protected DoubleValues(double number) {
        this.number = number;
    }

    public double getNumber() {
        return number;
    }

    public abstract double getValue();

    /**
     * Font size in points.
     */
    public double toFontSize() {
        return getValue() * POINTS_PER_INCH / MM_PER_INCH;
    }

    @Override
    public int intValue() {
        return (int) getValue();
    }

    @Override
    public long longValue() {
        return (long) getValue();
    }

    @Override
    public float floatValue() {
        return (float) getValue();
    }

    @Override
    public double doubleValue() {
        return getValue();
    }

    /**
     * Millimetres to output pixels (72 per inch, one per point).
     */
    public static double px(double millimeters) {
        return millimeters * POINTS_PER_INCH / MM_PER_INCH;
    }

    public static double toPixels(double millimeters) {
        return px(millimeters);
    }

    /**
     * Millimetres (as reported by a printer) in layout units.
     */
    public static double toMillimeters(double millimeters) {
        return millimeters;
    }

    public static double toPoints(double inches) {
        return inches * POINTS_PER_INCH;
    }

    /**
     * Layout units (mm) to text units (pt).
     */
    public static double toTextUnit(double millimeters) {
        return millimeters * POINTS_PER_INCH / MM_PER_INCH;
    }

    public static double fromTextUnit(double points) {
        return points * MM_PER_INCH / POINTS_PER_INCH;
    }

    /**
     * Preview scale: the printer's own scale times its resolution in dots per point.
     */
    public static double toScale(double scale, double dpi) {
        return scale * dpi / POINTS_PER_INCH;
    }

    /**
     * This length against a parent length: a percentage becomes its share of the parent, any
     * other length is returned as is.
     */
    public DoubleValues resolve(double parentLength) {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Double.compare(((DoubleValues) o).number, number) == 0;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + Double.hashCode(number);
    }

    @Override
    public String toString() {
        return number + getClass().getSimpleName();
    }

    /**
     * A plain number.
     */
    public static class DoubleValue extends DoubleValues {
        public DoubleValue(double number) {
            super(number);
        }

        @Override
        public double getValue() {
            return number;
        }
    }

    public static class LengthMm extends DoubleValues {
        public LengthMm(double number) {
            super(number);
        }

        @Override
        public double getValue() {
            return number;
        }
    }

    public static class LengthPt extends DoubleValues {
        public LengthPt(double number) {
            super(number);
        }

        @Override
        public double getValue() {
            return number * MM_PER_INCH / POINTS_PER_INCH;
        }

        @Override
        public double toFontSize() {
            return number;
        }
    }

    public static class LengthIn extends DoubleValues {
        public LengthIn(double number) {
            super(number);
        }

        @Override
        public double getValue() {
            return number * MM_PER_INCH;
        }
    }

    /**
     * Pixels are kept as written.
     */
    public static class LengthPx extends DoubleValues {
        public LengthPx(double number) {
            super(number);
        }

        @Override
        public double getValue() {
            return number;
        }
    }

    /**
     * A percentage, kept as written.
     */
    public static class LengthPercent extends DoubleValues {
        public LengthPercent(double number) {
            super(number);
        }

        @Override
        public DoubleValues resolve(double parentLength) {
            return new DoubleValue(parentLength * number / 100.0);
        }

        @Override
        public double getValue() {
            return number;
        }
    }

    /**
     * "auto": the size follows the available space.
     */
    public static class LengthAuto extends DoubleValues {
        public LengthAuto(double number) {
            super(number);
        }

        @Override
        public double getValue() {
            return number;
        }
    }
}
