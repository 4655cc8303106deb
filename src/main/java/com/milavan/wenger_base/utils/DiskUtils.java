/*
 * Clears and checks directories given as paths relative to the external storage root.
 * deleteSdcardFiles resolves the path through getDiskPathFile, recursively deletes everything
 * under it, and reports whether the directory is left empty; sdcardFilesIsExists uses the same
 * resolution.
 */
package com.milavan.wenger_base.utils;

import android.os.Environment;

import java.io.File;

public class DiskUtils {
    public static final String TAG = "Operation|DiskUtils";

    public static final String CONFIG_DIR = "Cabinet/Config";

    /**
     * Deletes depth first, so each subdirectory is emptied before its own delete, which
     * File.delete needs for a directory; fromFile itself is kept.
     */
    private static void deleteAllFiles(File fromFile) {
        File[] files = fromFile.listFiles();

        if (files != null) {
            File[] fileArray = files;
            int count = files.length;

            for(int i = 0; i < count; ++i) {
                File f = fileArray[i];
                if (f.isDirectory()) {
                    deleteAllFiles(f);

                    try {
                        f.delete();
                    } catch (Exception ex) {
                        String e = "deleteAllFiles f: " + f.getPath() + " e: " + ex.getMessage();
                    }
                } else if (f.exists()) {
                    try {
                        f.delete();
                    } catch (Exception ex) {
                        String e = "deleteAllFiles f: " + f.getPath() + " e: " + ex.getMessage();
                    }
                }
            }
        }
    }

    public static boolean deleteSdcardFiles(String path) {
        String msg = "deleteFiles path: " + path;

        try {
            // A missing path resolves to null, so file.getPath throws and the catch returns false.
            File file = getDiskPathFile(path);
            msg = "getDiskPathFile file: " + file.getPath();
            deleteAllFiles(file);
            File[] remaining = file.listFiles();
            // True when nothing is left; a plain file yields null from listFiles, so nothing is
            // deleted and true is returned.
            return remaining == null || remaining.length == 0;
        } catch (Exception e) {
            msg = "deleteFiles e: " + e.getMessage();
            return false;
        }
    }

    private static File getDiskPathFile(String path) {
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(sdcardPath, path);
        // Null marks a path that does not exist under external storage.
        return !file.exists() ?  null : file;
    }

    public static boolean sdcardFilesIsExists(String path) {
        return getDiskPathFile(path) != null;
    }
}
