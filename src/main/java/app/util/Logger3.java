/*
 * Static logging entry points for five levels. Every method body is empty, so each call discards
 * its arguments.
 */
package app.util;

public class Logger3 {

	public static void logDebug(String tag, String msg) {
	}

	public static void logInfo(String tag, String msg) {
	}

	public static void logWarn(String tag, String msg) {
	}

	public static void logError(String tag, Throwable t) {
	}

	public static void logVerbose(String tag, String msg) {
	}

}
