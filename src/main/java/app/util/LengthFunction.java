package app.util;

/**
 * Reads a template length with its unit (mm when none is given).
 */
public final class LengthFunction implements Function2<String, DoubleValues> {

    @Override
    public DoubleValues apply(String value) {
        return LengthParser.parseLength(value.trim());
    }
}
