/*
 * Parses text into an integer and builds an AbsoluteSizeSpan from it in density-independent
 * pixels.
 */
package app.util;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;

public class AbsoluteSizeParser extends SpanFactoryBase<Integer> {
    public AbsoluteSizeParser(Context ctx) {
        super(ctx);
    }

    @Override
    protected Object createSpan(Integer value) {
        return new AbsoluteSizeSpan(value, true);
    }

    @Override
    protected Integer parseValue(String value) {
        // Non-numeric text like "12px" throws NumberFormatException.
        return Integer.valueOf(value);
    }
}
