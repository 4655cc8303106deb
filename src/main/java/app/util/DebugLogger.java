package app.util;

public interface DebugLogger {
    void debug(String tag, Object... objects);

    void debug(String tag, Throwable throwable, String message, Object... objects);
}
