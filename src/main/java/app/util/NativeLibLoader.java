package app.util;

/**
 * Loads the native library of the scan algorithms once. Where it is absent (no device build of the
 * library), loaded stays false and the algorithms answer their failure values.
 */
public class NativeLibLoader {
    public static final String LIBRARY = "cnalgorithm";

    public static volatile boolean loaded;

    private static volatile boolean tried;

    public static synchronized void load() {
        if (tried) {
            return;
        }
        tried = true;
        try {
            System.loadLibrary(LIBRARY);
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
        }
    }
}
