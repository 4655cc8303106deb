package com.milavan.one.hybrid.common.utils;

import com.milavan.android.log.CNLog;

/**
 * 日志类
 */
public final class Log {

    private static String defaultTag = "Log";

    /**
     * Default constructor
     */
    private Log() {
    }

    /**
     * print debug message
     * 
     * @param msg
     *            debug message
     */
    public static void d(String tag, String msg) {
        CNLog.d(tag, msg);
    }

    /**
     * print error message
     * 
     * @param msg
     *            error message
     */
    public static void e(String tag, String msg) {
        CNLog.e(tag, msg);
    }

    /**
     * print info message
     * 
     * @param obj
     *            info message
     */
    public static void i(Object obj) {
        CNLog.i(obj);
    }

    /**
     * print verbose message
     * 
     * @param msg
     *            verbose message
     */
    public static void v(String tag, String msg) {
        CNLog.v(tag, msg);
    }

    /**
     * print warning message
     * 
     * @param msg
     *            warning message
     */
    public static void w(String tag, String msg) {
        CNLog.w(tag, msg);
    }

    /**
     * print debug message with variable arguments
     * 
     * @param objs
     *            object list
     */
    public static void d(String tag, Object... objs) {
        // The varargs overloads pass only objs, so the tag argument never reaches CNLog.
        CNLog.d(objs);
    }

    /**
     * print error message with variable arguments
     * 
     * @param objs
     *            object list
     */
    public static void e(String tag, Object... objs) {
        // Calls such as Log.e(TAG, ioException) in FileUtil resolve here, because the second
        // argument is not a String, so TAG is dropped.
        CNLog.e(objs);
    }

    /**
     * print info message
     * 
     * @param tag
     *            info message
     */
    public static void i(String tag) {
        // The single argument is passed to CNLog as the message, despite its name.
        CNLog.i(tag);
    }

    /**
     * print verbose message with variable arguments
     * 
     * @param objs
     *            object list
     */
    public static void v(String tag, Object... objs) {
        CNLog.v(objs);
    }

    /**
     * print warning message with variable arguments
     * 
     * @param objs
     *            object list
     */
    public static void w(String tag, Object... objs) {
        CNLog.w(objs);
    }

    /**
     * Print the debug log message.
     *
     * @param sender the object who call this method.
     * @param content the content you will print.
     * */
    public static void d(Object sender, String content) {
        // The tag is the simple class name of sender, so sender must not be null. A String first
        // argument picks the (String, String) overload instead.
        CNLog.d(sender.getClass().getSimpleName(), content);
    }

    /**
     * Print the error log message.
     *
     * @param tag the log tag.
     * @param content the content you will print.
     * @param throwable the throwable to log.
     * */
    public static void e(String tag, String content, Throwable throwable) {
        CNLog.e(tag,content,throwable);
    }

    /**
     * Print the info log message.
     *
     * @param tag the log tag.
     * @param content the content you will print.
     * */
    public static void i(String tag, String content) {
        CNLog.i(tag, content);
    }

    /**
     * Print the verbose log message.
     *
     * @param sender the object who call this method.
     * @param content the content you will print.
     * */
    public static void v(Object sender, String content) {
        CNLog.v(sender.getClass().getSimpleName(), content);
    }

    /**
     * Print the warning log message.
     *
     * @param sender the object who call this method.
     * @param content the content you will print.
     * */
    public static void w(Object sender, String content) {
        CNLog.w(sender.getClass().getSimpleName(), content);
    }

    public static void e( Object sender, String content) {
        CNLog.e(sender.getClass().getSimpleName(), content);
    }

    public static void i(String tag, Object... objs) {
        CNLog.i(objs);
    }

    public static void i(Object sender, String content ) {
        CNLog.i(sender.getClass().getSimpleName(), content);
    }
}
