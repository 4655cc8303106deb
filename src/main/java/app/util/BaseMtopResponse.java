package app.util;

/**
 * A gateway answer parsed from its JSON body; data holds the business result.
 */
public class BaseMtopResponse<T> {
    public T data;
}
