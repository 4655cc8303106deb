// Stand-in for the APM engine's (Tencent Matrix) log facade, imported under this name: c() logs
// at info level through the log bridge set with d().
package app.util;

public class pj2 {

    public interface b {
        void v(String tag, String msg, Object... obj);

        void d(String tag, String msg, Object... obj);

        void i(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... obj);
    }

    private static volatile b logImp;

    /** Sets the log bridge. */
    public static void d(b imp) {
        logImp = imp;
    }

    /** Logs at info level. */
    public static void c(String tag, String msg, Object... obj) {
        b imp = logImp;
        if (imp != null) {
            imp.i(tag, msg, obj);
        }
    }
}
