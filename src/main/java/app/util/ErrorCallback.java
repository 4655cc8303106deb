package app.util;

/**
 * 错误回调
 */
public interface ErrorCallback {

    /**
     * 错误回调
     *
     * @param exception exception
     * @param input     input
     */
    void onError(Exception exception, InputData input);
}
