package app.util;

/**
 * Border attribute values as the border parser takes them.
 */
public final class BorderValues {

    public static Optional2<StringValue> asString(StringValue value) {
        return Optional2.ofNullable(value);
    }
}
