/*
 * Callers may pass any module and message, null included, because no method body reads its
 * arguments.
 */
package app.util;

// Logging hooks that do nothing.
public class LogUtils {

    public static void logInfo(String module, String message) {
    }

    public static void logError(String module, String message) {
    }

    public static void logDebug(String module, String message) {
    }
}
