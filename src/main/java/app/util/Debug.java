package app.util;

/**
 * Debug mode of the print engine (system property "print.debug.enabled").
 */
public final class Debug {

    public static boolean isEnabled() {
        return DebugConfig.getBoolean("enabled", false);
    }
}
