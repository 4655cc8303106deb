/*
 * Wraps android.util.Log for five levels. It adds a fixed tag prefix and skips output unless the
 * LocusConfig log flag is on for the application from ApplicationUtil. openLog and closeLog switch
 * that same flag.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;
import android.util.Log;

import com.milavan.wireless.locus.config.LocusConfig;

public class LogUtil {
        /**
         * The two-argument overloads at every level pass a null throwable.
         */
        public static int v(final String tag, final String msg) {
            return v(tag, msg, null);
        }

        /**
         * Every level follows the same rule. It returns -1 when logging is disabled, and otherwise
         * returns Log's result, choosing the throwable overload only when tr is non-null.
         */
        public static int v(final String tag, final String msg, final Throwable tr) {
            String tagd = encodeTag(tag);
            String msgd = encodeMsg(msg);

            // The flag is read on every call, so toggling it takes effect on the next log line.
            if (!enableLog()) {
                return -1;
            }

            if (tr == null) {
                return Log.v(tagd, msgd);
            } else {
                return Log.v(tagd, msgd, tr);
            }
        }

        public static int d(final String tag, final String msg) {
            return d(tag, msg, null);
        }

        public static int d(final String tag, final String msg, final Throwable tr) {
            String tagd = encodeTag(tag);
            String msgd = encodeMsg(msg);

            if (!enableLog()) {
                return -1;
            }

            if (tr == null) {
                return Log.d(tagd, msgd);
            } else {
                return Log.d(tagd, msgd, tr);
            }
        }

        public static int i(final String tag, final String msg) {
            return i(tag, msg, null);
        }

        public static int i(final String tag, final String msg, final Throwable tr) {
            String tagd = encodeTag(tag);
            String msgd = encodeMsg(msg);

            if (!enableLog()) {
                return -1;
            }

            if (tr == null) {
                return Log.i(tagd, msgd);
            } else {
                return Log.i(tagd, msgd, tr);
            }
        }

        public static int w(final String tag, final String msg) {
            return w(tag, msg, null);
        }

        public static int w(final String tag, final String msg, final Throwable tr) {
            String tagd = encodeTag(tag);
            String msgd = encodeMsg(msg);

            if (!enableLog()) {
                return -1;
            }

            if (tr == null) {
                return Log.w(tagd, msgd);
            } else {
                return Log.w(tagd, msgd, tr);
            }
        }

        public static int e(final String tag, final String msg) {
            return e(tag, msg, null);
        }

        public static int e(final String tag, final String msg, final Throwable tr) {

                String tagd = encodeTag(tag);
                String msgd = encodeMsg(msg);

            if (!enableLog()) {
                return -1;
            }

                if (tr == null) {
                    return Log.e(tagd, msgd);
                } else {
                    return Log.e(tagd, msgd, tr);
                }
        }


        /**
         * 加上Tag前缀
         */
        private static String encodeTag(String tag) {
            // For example, tag "Net" becomes "Locus ===> Net".
            return "Locus ===> " + tag;
        }

        /**
         * 检查当前应用是否允许日志输出
         *
         * @return boolean
         */
        public static boolean enableLog() {
            // Takes its context from ApplicationUtil.getApplication, which may be null if no
            // application has been initialised.
            return enableLog(ApplicationUtil.getApplication());
        }

        /**
         * 检查是否允许日志相关输出
         *
         * @param context 上下文
         * @return true 支持输出日志
         */
        public static boolean enableLog(Context context) {
            return LocusConfig.isLogOpen(context);
        }

        /**
         * openLog and closeLog change the same flag that LocusConfig.isLogOpen reads.
         */
        public static void openLog(Context context) {
            LocusConfig.setLogOpen(context, true);
        }

        public static void closeLog(Context context) {
            LocusConfig.setLogOpen(context, false);
        }

        /**
         * msg信息的处理入口,当前原样返回
         */
        private static String encodeMsg(String msg) {
            return msg;
        }
}
