/*
 * Hands out a new DateTimeFormatterBuilder on each call.
 */
package app.util;

import java.time.format.DateTimeFormatterBuilder;

public final class DateTimeFormatterBuilders {
    public static DateTimeFormatterBuilder newBuilder() {
        return new DateTimeFormatterBuilder();
    }
}
