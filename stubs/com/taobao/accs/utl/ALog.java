/*
 * Stand-in for the ACCS push channel SDK's logger switch.
 */
package com.taobao.accs.utl;

public class ALog {

    private static boolean sUseTlog;

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }

    public static boolean isUseTlog() {
        return sUseTlog;
    }

    public static void d(String tag, String msg, Object... kv) {
        android.util.Log.d(tag, join(msg, kv), throwableOf(kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        android.util.Log.e(tag, join(msg, kv), throwableOf(kv));
    }

    private static String join(String msg, Object... kv) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object o : kv) {
            if (!(o instanceof Throwable)) {
                sb.append(' ').append(o);
            }
        }
        return sb.toString();
    }

    private static Throwable throwableOf(Object... kv) {
        return kv.length > 0 && kv[kv.length - 1] instanceof Throwable ? (Throwable) kv[kv.length - 1] : null;
    }
}
