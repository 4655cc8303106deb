package com.milavan.cabinet.push;

/**
 * 日志记录器。
 */
public interface PushLogger {
    /**
     * Send a {@link android.util.Log#DEBUG} log packets.
     *
     * @param tag 标签。
     * @param msg 消息。
     */
    void d(String tag, String msg);

    /**
     * Send a {@link android.util.Log#ERROR} log packets.
     *
     * @param tag 标签。
     * @param msg 消息。
     */
    void e(String tag, String msg);

    /**
     * Send a {@link android.util.Log#INFO} log packets.
     *
     * @param tag 标签。
     * @param msg 消息。
     */
    void i(String tag, String msg);

    /**
     * Send a {@link android.util.Log#VERBOSE} log packets.
     *
     * @param tag 标签。
     * @param msg 消息。
     */
    void v(String tag, String msg);

    /**
     * Send a {@link android.util.Log#WARN} log packets.
     *
     * @param tag 标签。
     * @param msg 消息。
     */
    void w(String tag, String msg);
}
