package app.util;

/**
 * Reads a template attribute as a long.
 */
public final class LongParser implements Function2<String, Long> {

    @Override
    public Long apply(String value) {
        return Long.valueOf(value.trim());
    }
}
