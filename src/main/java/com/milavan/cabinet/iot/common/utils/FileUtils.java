/*
 * Reads and writes whole text files, deletes files and folder trees, and packs a file or folder
 * into a zip. Each helper reports failure through its return value ("" or false) plus a log line
 * instead of throwing. deleteFile walks a folder depth-first, so each folder is already empty when
 * it is deleted. zip streams either one file or a whole folder tree into a new archive through
 * addFolder and addFile.
 */
package com.milavan.cabinet.iot.common.utils;

import com.milavan.cabinet.iot.common.log.IOTLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Small file helpers: whole-file text read and write, delete, zip.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** The file's text (UTF-8), or "" when it can't be read. */
    public static String readFromFile(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // read may return fewer bytes than asked for, so it loops until the buffer is full or
            // the stream ends; if the file got shorter, only the off bytes read are decoded.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            IOTLogUtils.e(TAG, "readFromFile " + path + " error: " + e.getMessage());
            return "";
        }
    }

    /** Replaces the file's content with text (UTF-8), creating parent folders. */
    public static boolean writeToFile(String path, String text) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if it fails, opening the stream throws and the
            // method returns false.
            parent.mkdirs();
        }
        // With append set to false the old content is truncated, and a null text leaves an empty
        // file.
        try (OutputStream out = new FileOutputStream(file, false)) {
            if (text != null) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException e) {
            IOTLogUtils.e(TAG, "writeToFile " + path + " error: " + e.getMessage());
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes a file or a folder with its content. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only folders recurse; children go first because
        // delete() fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A child that fails to delete leaves the folder non-empty, so this delete also returns
        // false.
        return file.delete();
    }

    public static void deleteQuietly(File file) {
        try {
            deleteFile(file);
        } catch (Exception ignored) {
            // quietly
        }
    }

    /** The last path segment. */
    public static String getFileNameByPath(String path) {
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf('/');
        // Only '/' counts as a separator: "a/b/c.txt" gives "c.txt", "c.txt" stays as it is, and
        // "dir/" gives "".
        return index < 0 ? path : path.substring(index + 1);
    }

    /** Zips the file (or a folder's files) at srcPath into zipPath, under entryName for a file. */
    public static boolean zip(String srcPath, String zipPath, String entryName) {
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        // The output stream does not append, so an existing archive at zipPath is replaced.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            if (src.isDirectory()) {
                // Entry names are relative to the folder, so the folder's own name is not in the
                // archive: src/a/b.txt becomes "a/b.txt".
                addFolder(out, src, "");
            } else {
                addFile(out, src, entryName == null || entryName.isEmpty() ? src.getName() : entryName);
            }
            return true;
        } catch (IOException e) {
            IOTLogUtils.e(TAG, "zip " + srcPath + " error: " + e.getMessage());
            return false;
        }
    }

    private static void addFolder(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Sub-folders get no entry of their own, only their files under the path prefix,
                // so an empty sub-folder leaves nothing in the archive.
                addFolder(out, child, prefix + child.getName() + "/");
            } else {
                addFile(out, child, prefix + child.getName());
            }
        }
    }

    private static void addFile(ZipOutputStream out, File file, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in chunks of 8 KB until the end of the file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        // Each entry is closed before the next putNextEntry opens another.
        out.closeEntry();
    }
}
