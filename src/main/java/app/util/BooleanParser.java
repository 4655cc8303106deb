package app.util;

/**
 * Reads a template attribute as a boolean: "true" in any case is true, anything else false.
 */
public final class BooleanParser implements Function2<String, Boolean> {

    @Override
    public Boolean apply(String value) {
        return Boolean.valueOf(value.trim());
    }
}
