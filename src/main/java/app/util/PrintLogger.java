package app.util;

/**
 * Log of print tasks and events (logger "print_log").
 */
public final class PrintLogger {

    private static final Logger4 LOG = LogManager2.getLogger("print_log");

    public static void log(String message) {
        LOG.info(message);
    }

    public static void log(String format, Object... args) {
        LOG.info(format, args);
    }
}
