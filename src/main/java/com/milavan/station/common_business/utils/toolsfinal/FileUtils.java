package com.milavan.station.common_business.utils.toolsfinal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the station's common business layer: copying a file, and keeping a small text
 * file (a JSON list) under the app's files directory. The one-letter names are the ones its
 * callers use.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies src to dest, creating dest's parent directories. An existing dest is replaced only
     * when overwrite is true.
     */
    public static void copyFile(File src, File dest, boolean overwrite) throws IOException {
        if (src == null || !src.isFile()) {
            throw new IOException("source is not a file: " + src);
        }
        if (dest.exists() && !overwrite) {
            return;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * The file named name in dir (not created).
     */
    public static File c(File dir, String name) {
        return new File(dir, name);
    }

    /**
     * The whole file as UTF-8 text; empty when the file is missing.
     */
    public static String g(File file) throws IOException {
        if (file == null || !file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        }
    }

    /**
     * Replaces the file's content with text (UTF-8).
     */
    public static void h(File file, String text) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
