/*
 * Span factory for plain underlines: convert parses nothing and returns null, and createSpan
 * ignores that value and makes a new UnderlineSpan on each call.
 */
package app.util;

import android.content.Context;
import android.text.style.UnderlineSpan;

public class UnderlineTextHelper
extends SpanFactoryBase<Void> {
    public UnderlineTextHelper(Context context) {
        super(context);
    }

    @Override
    protected Object createSpan(Void value) {
        return new UnderlineSpan();
    }

    @Override
    protected Void convert(String text) {
        return null;
    }
}
