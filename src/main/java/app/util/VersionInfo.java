package app.util;

/**
 * Version of the print engine: the implementation version in the jar manifest, or "unknown".
 */
public class VersionInfo {

    public static final String VERSION = version();

    private static String version() {
        Package p = VersionInfo.class.getPackage();
        String v = p == null ? null : p.getImplementationVersion();
        return v == null ? "unknown" : v;
    }
}
