package app.util;

/**
 * Reads a template attribute as a plain number.
 */
public final class DoubleParser implements Function2<String, Double> {

    @Override
    public Double apply(String value) {
        return Double.valueOf(value.trim());
    }
}
