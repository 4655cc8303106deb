/*
 * Reports an outcome: onSuccess without data, or onError with a code string.
 */
package app.util;

public interface ResultCallback2 {
    void onError(String errorCode);

    void onSuccess();
}
