package app.util;

/**
 * Passes a template attribute through as text.
 */
public final class StringParser implements Function2<String, String> {

    @Override
    public String apply(String value) {
        return value;
    }
}
