/*
 * Maps a failure exception to a Future2 result, and may itself throw.
 */
package app.util;

public interface ResultFailureMapper<T> {

    Future2<T> fail(Exception exception) throws Exception;

}
