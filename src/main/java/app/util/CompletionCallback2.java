/*
 * Declares a callback that receives an exception and a typed value on completion.
 */
package app.util;

public interface CompletionCallback2<T> {
    void onCompleted(Exception error, T data);
}
