// Stand-in for the litesuits common library's file helper, which no registry serves. Its members
// carry the library's shrunk one-letter names as the callers use them: c deletes quietly, d deletes
// or fails, h reads a file as UTF-8 text, j writes text to a file (making its folders).
package com.litesuits.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /** Deletes the file or folder with its contents; answers false instead of failing. */
    public static boolean c(File file) {
        if (file == null) {
            return false;
        }
        try {
            d(file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the file or folder with its contents. */
    public static void d(File file) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    d(child);
                }
            }
        }
        if (!file.delete() && file.exists()) {
            throw new IOException("Unable to delete " + file);
        }
    }

    public static String h(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8);
        }
    }

    public static void j(File file, String data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("Directory " + parent + " could not be created");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (data != null) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
