/*
 * Connection with a status code, a chainable code setter, the HTTP version and send.
 */
package app.util;

public interface HttpConnection extends Lifecycle, CompletionCallback {
    int code();

    HttpConnection code(int i);

    @Override
    void end();

    String getHttpVersion();

    void send(String str, String str2);
}
