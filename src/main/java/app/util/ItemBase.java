package app.util;

import java.util.List;

/**
 * Splits a StringValue into its listed entries.
 */
public final class ItemBase implements Function2<StringValue, List<String>> {

    @Override
    public List<String> apply(StringValue value) {
        return value.values();
    }
}
