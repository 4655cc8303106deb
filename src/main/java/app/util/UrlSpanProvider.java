/*
 * Span factory for links: each location string becomes a URLSpan, and the string itself serves as
 * its key.
 */
package app.util;

import android.content.Context;
import android.text.style.URLSpan;

public class UrlSpanProvider extends SpanFactoryBase<String> {

    public UrlSpanProvider(Context context) {
        super(context);
    }

    @Override
    protected Object createSpan(String location) {
        return new URLSpan(location);
    }

    @Override
    protected String mapKey(String location) {
        return location;
    }
}
