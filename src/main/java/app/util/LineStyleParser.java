package app.util;

import com.milavan.print.graphics.basic.LineStyle;

/**
 * Reads a line style by constant name.
 */
public final class LineStyleParser implements Function2<String, LineStyle> {

    @Override
    public LineStyle apply(String value) {
        return LineStyle.valueOf(value.trim());
    }
}
