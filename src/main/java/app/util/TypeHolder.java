/*
 * Wraps a single Class reference behind a read-only getter.
 */
package app.util;

/**
 * 类型持有者
 */
public class TypeHolder {

    private Class<?> type;

    public Class<?> getType() {
        return type;
    }
}
