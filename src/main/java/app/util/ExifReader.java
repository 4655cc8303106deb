package app.util;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF data of an image stream.
 */
public final class ExifReader {
    private ExifReader() {
    }

    public static ExifInterface read(InputStream in) throws IOException {
        return new ExifInterface(in);
    }
}
