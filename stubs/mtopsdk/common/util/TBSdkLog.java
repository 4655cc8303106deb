// Stand-in for the Mtop gateway SDK's log: writes through android.util.Log when the level is on.
package mtopsdk.common.util;

import android.util.Log;

public class TBSdkLog {
    public enum LogEnable {
        VerboseEnable("V"), DebugEnable("D"), InfoEnable("I"), WarnEnable("W"), ErrorEnable("E"), NoneEnable("L");

        private final String logEnable;

        LogEnable(String logEnable) { this.logEnable = logEnable; }

        public String getLogEnable() { return logEnable; }
    }

    private static volatile LogEnable logEnable = LogEnable.DebugEnable;
    private static volatile boolean printLog = true;

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    public static boolean isLogEnable(LogEnable enable) {
        return enable != null && logEnable.ordinal() <= enable.ordinal();
    }

    public static void setPrintLog(boolean print) { printLog = print; }

    public static boolean isPrintLog() { return printLog; }

    /** The stand-in writes to android.util.Log only; there is no second log sink to switch. */
    public static void setTLogEnabled(boolean enabled) {
    }

    private static String text(String seqNo, String msg) {
        return seqNo == null ? String.valueOf(msg) : "[seq:" + seqNo + "]" + msg;
    }

    private static boolean on(LogEnable level) { return printLog && isLogEnable(level); }

    public static void d(String tag, String msg) { d(tag, null, msg); }

    public static void d(String tag, String seqNo, String msg) {
        if (on(LogEnable.DebugEnable)) Log.d(tag, text(seqNo, msg));
    }

    public static void i(String tag, String msg) { i(tag, null, msg); }

    public static void i(String tag, String seqNo, String msg) {
        if (on(LogEnable.InfoEnable)) Log.i(tag, text(seqNo, msg));
    }

    public static void w(String tag, String msg) { w(tag, null, msg); }

    public static void w(String tag, String seqNo, String msg) {
        if (on(LogEnable.WarnEnable)) Log.w(tag, text(seqNo, msg));
    }

    public static void w(String tag, String msg, Throwable t) { w(tag, null, msg, t); }

    public static void w(String tag, String seqNo, String msg, Throwable t) {
        if (on(LogEnable.WarnEnable)) Log.w(tag, text(seqNo, msg), t);
    }

    public static void e(String tag, String msg) { e(tag, null, msg); }

    public static void e(String tag, String seqNo, String msg) {
        if (on(LogEnable.ErrorEnable)) Log.e(tag, text(seqNo, msg));
    }

    public static void e(String tag, String msg, Throwable t) { e(tag, null, msg, t); }

    public static void e(String tag, String seqNo, String msg, Throwable t) {
        if (on(LogEnable.ErrorEnable)) Log.e(tag, text(seqNo, msg), t);
    }
}
