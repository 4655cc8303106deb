package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Date;

/**
 * File helpers of the print engine; I/O failures are thrown unchecked.
 */
public final class FileUtils {

    public static byte[] readBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return StreamUtils.readBytes(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the bytes, creating missing parent directories.
     */
    public static void writeBytes(byte[] bytes, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void copyToFile(byte[] bytes, File file) {
        writeBytes(bytes, file);
    }

    /**
     * Reads the whole stream before writing, so the stream may come from the target file itself.
     */
    public static void copyToFile(InputStream in, File file) {
        byte[] bytes;
        try {
            bytes = StreamUtils.readBytes(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        writeBytes(bytes, file);
    }

    public static InputStream openInputStream(File file) {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The last modification time, or null when the file does not exist.
     */
    public static Date getModifiedTime(File file) {
        return file.exists() ? new Date(file.lastModified()) : null;
    }

    /**
     * Deletes the file; false when it is missing or could not be deleted.
     */
    public static boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }
}
