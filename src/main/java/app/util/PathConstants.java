package app.util;

import java.io.File;

/**
 * Where the print engine keeps its files: under user.home, which the app points at its own
 * directory when it sets the engine up (PrintLocalRendingHelper.init).
 */
public final class PathConstants {

    public static final String BASE_PATH = System.getProperty("user.home");
    /**
     * Ends with the separator: cache files are named by appending their key.
     */
    public static final String CACHES_PATH = BASE_PATH + File.separator + "caches" + File.separator;
    public static final String CLIENT_PROPERTIES_FILE = BASE_PATH + File.separator + "client.properties";
}
