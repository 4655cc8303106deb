/*
 * Turns a length string such as "12pt", "50%" or "auto" into a DoubleValues object, choosing a
 * converter by the unit suffix found in UNITS and treating a bare number as millimetres.
 */
package app.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class LengthParser {
    public static final DoubleValues DEFAULT_V = new DoubleValues.LengthPx(0d);
    static final Function2<Double, DoubleValues> millimeterConverter = new MillimeterConverter();

    /**
     * Unmodifiable; no key is a suffix of another, so at most one converter can match a given
     * string.
     */
    public static final Map<String, Function2<Double, DoubleValues>> UNITS;

    static {
        Map<String, Function2<Double, DoubleValues>> map = new HashMap<>();
        map.put("pt", new PointConverter());
        map.put("mm", new MillimeterConverter());
        map.put("%", new PercentConverter());
        map.put("in", new InchConverter());
        map.put("px", new PixelConverter());
        UNITS = Collections.unmodifiableMap(map);
    }

    public static DoubleValues parseLength(String length) {
        if ("auto".equals(length)) {
            return new DoubleValues.LengthAuto(0d);
        }
        final AtomicReference<DoubleValues> ret = new AtomicReference<>();
        CacheUtils.forEach(UNITS, (unit, fn) -> applyUnit(length, ret, unit, fn));

        // No suffix matched, e.g. "5": the whole string is parsed and converted as 5.0
        // millimetres; a non-numeric string throws NumberFormatException.
        if (null == ret.get()) {
            final double value = Double.parseDouble(length);
            ret.set(millimeterConverter.apply(value));
        }

        return ret.get();
    }

    private static void applyUnit(String length,
                                  AtomicReference<DoubleValues> ret, String key, Function2<Double, DoubleValues> fn) {
        if (length.endsWith(key)) {
            // Strips the unit before parsing, e.g. "12pt" gives "12", which is passed as 12.0 to
            // the point converter.
            String substring = length.substring(0, length.length() - key.length());
            ret.set(fn.apply(Double.parseDouble(substring)));
        }
    }
}
