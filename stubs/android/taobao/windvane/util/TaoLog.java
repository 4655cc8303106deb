/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.util;

/** Older name of the WindVane log. */
public class TaoLog {
    public static boolean getLogStatus() {
        return Logger.isLogEnabled();
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
