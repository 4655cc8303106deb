/*
 * Span factory for strikethrough text that takes no parameters: parseInput ignores its string and
 * gives null, and createSpan returns a new StrikethroughSpan on each call.
 */
package app.util;

import android.content.Context;
import android.text.style.StrikethroughSpan;

public class StrikethroughSpanFactory extends SpanFactoryBase<Void> {

    public StrikethroughSpanFactory(Context context) {
        super(context);
    }

    @Override
    protected Void parseInput(String param) {
        return null;
    }

    @Override
    protected Object createSpan(Void data) {
        return new StrikethroughSpan();
    }
}
