/*
 * Source of an InputStream obtained through open, which may throw IOException.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;

public interface StreamOpener {
    InputStream open() throws IOException;
}
