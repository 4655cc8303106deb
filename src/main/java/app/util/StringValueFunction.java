package app.util;

/**
 * Wraps a template attribute as a StringValue.
 */
public final class StringValueFunction implements Function2<String, StringValue> {

    @Override
    public StringValue apply(String value) {
        return new StringValue(value);
    }
}
