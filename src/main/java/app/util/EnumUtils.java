package app.util;

/**
 * Enum lookup by constant name.
 */
public final class EnumUtils {

    /**
     * The constant with this exact name, or null.
     */
    public static <T extends Enum<T>> T find(Class<T> type, String name) {
        if (name == null) {
            return null;
        }
        for (T constant : type.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        return null;
    }

    public static <T extends Enum<T>> T parseOrDefault(Class<T> type, String name, T defaultValue) {
        T found = find(type, name);
        return found == null ? defaultValue : found;
    }
}
