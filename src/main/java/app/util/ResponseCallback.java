package app.util;

/**
 * Outcome of a request to an edge box.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(String errorCode, String errorMsg);
}
