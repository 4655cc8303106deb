package app.util;

import java.io.File;

/**
 * Where the print engine keeps its files: under the temporary directory of the process (the app
 * cache directory on Android).
 */
public final class PathConstants {

    public static final String BASE_PATH = System.getProperty("java.io.tmpdir") + File.separator + "milavan_print";
    public static final String CACHES_PATH = BASE_PATH + File.separator + "caches";
    public static final String CLIENT_PROPERTIES_FILE = BASE_PATH + File.separator + "client.properties";
}
