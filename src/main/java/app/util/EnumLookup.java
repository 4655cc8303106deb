/*
 * Maps a constant of one enum type to the same-named constant of another enum type.
 */
package app.util;

/**
 * 枚举转换的时候，通过名称去找枚举值
 */
public class EnumLookup {
    public static <T extends Enum<T>, R extends Enum<R>> R findEnumByName(T source, Class<R> targetType, R fallback) {
        for (R value : targetType.getEnumConstants()) {
            // Names are compared with CacheUtils.areStringsEqual; the first match wins, and
            // fallback is returned when no constant matches.
            if (CacheUtils.areStringsEqual(value.name(), source.name())) {
                return value;
            }
        }
        return fallback;
    }
}
