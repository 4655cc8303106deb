package app.util;

/**
 * Holds the class of the generic argument type.
 *
 * @param <T> The generic argument type
 */
public class TypedClassHolder<T> {

    private Class<T> type;

    public Class<T> getType() {
        return type;
    }

}
