package app.util;

/**
 * 支持传递参数的回调函数
 * @param <T>
 */
public interface ValueCallback3<T> {
    /**
     * Receives one argument of type T and returns nothing.
     */
    void callback(T target);
}
