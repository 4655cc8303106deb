package app.util;

/**
 * Result of a company/express query: the data, or a code and message.
 */
public interface ExpressCallback<T> {
    void onSuccess(T data);

    void onFail(String code, String message);
}
