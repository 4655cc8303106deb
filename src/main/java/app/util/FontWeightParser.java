package app.util;

import com.milavan.print.graphics.text.font.FontWeight;

/**
 * Reads a font weight by constant name (light, normal, bold).
 */
public final class FontWeightParser implements Function2<String, FontWeight> {

    @Override
    public FontWeight apply(String value) {
        return FontWeight.valueOf(value.trim());
    }
}
