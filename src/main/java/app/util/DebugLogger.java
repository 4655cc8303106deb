package app.util;

public interface DebugLogger {
    void debug(String tag, Object... objects);

    void debug(String tag, Throwable throwable, String message, Object... objects);

    /**
     * A debug line to the system log.
     */
    static void log(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
