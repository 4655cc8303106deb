/*
 * Wraps java.io.File operations on path strings, returning fastjson JSONObjects that describe a
 * file, list a directory or report a deletion. Deletion works depth-first, so a directory's
 * children are removed through deleteRecursively before the directory itself, because File.delete
 * only removes empty directories. getFileInfo, listDirectory and deleteWithResult return null for
 * an empty path. getFileInfo and deleteWithResult also return null when they catch an exception,
 * after printing its stack trace.
 */
package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileUtils3 {
    /**
     * A null or missing path does nothing. The results of delete are not passed back to the
     * caller.
     */
    public static void deleteRecursively(String str) {
        if (str == null) {
            return;
        }
        File file = new File(str);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    deleteRecursively(listFiles[i].getAbsolutePath());
                }
            }
            file.delete();
        }
    }

    public static JSONObject getFileInfo(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            File file = new File(str);
            if (!file.exists()) {
                // A missing file yields only {"exists": false}, with no size or time keys.
                result.put("exists", (Object) false);
                return result;
            }
            result.put("exists", (Object) true);
            result.put("size", (Object) Long.valueOf(getFileSize(file)));
            result.put("lastModifiedTime", (Object) formatLastModified(file));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Formats in the device's default time zone with the pattern yyyy/MM/dd HH:mm:ss. For a
     * missing file lastModified is 0, which formats as the epoch in that zone.
     */
    public static String formatLastModified(File file) {
        Calendar calendar = Calendar.getInstance();
        long lastModified = file.lastModified();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        calendar.setTimeInMillis(lastModified);
        return dateFormat.format(calendar.getTime());
    }

    public static JSONObject listDirectory(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject result = new JSONObject();
        File file = new File(str);
        if (!file.exists()) {
            // A missing path and an existing plain file both give null, so the result alone does
            // not tell them apart.
            return null;
        }
        JSONArray fileList = new JSONArray();
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                listFiles[i].getName();
                JSONObject entry = new JSONObject();
                entry.put("name", (Object) listFiles[i].getName());
                entry.put("absolutePath", (Object) listFiles[i].getAbsolutePath());
                entry.put("isDirectory", (Object) Boolean.valueOf(listFiles[i].isDirectory()));
                fileList.add(entry);
            }
            result.put("fileList", (Object) fileList);
            return result;
        }
        return null;
    }

    /**
     * Returns FileInputStream.available for the opened file, or 0 for a missing one. A failure to
     * open the stream propagates as an exception, and try-with-resources closes the stream in
     * either case.
     */
    public static long getFileSize(File file) throws Exception {
        if (file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                return inputStream.available();
            }
        }
        return 0L;
    }

    public static boolean fileExists(String str) {
        if (str == null) {
            return false;
        }
        return new File(str).exists();
    }

    /**
     * Returns true for an existing directory and false for an existing non-directory. Otherwise it
     * returns the result of mkdirs, which also creates any missing parent directories.
     */
    public static boolean ensureDirectory(String str) {
        File file = new File(str);
        if (file.exists()) {
            if (!file.isDirectory() || !file.exists() || !file.isDirectory()) {
                return false;
            }
            return true;
        }
        return file.mkdirs();
    }

    public static JSONObject deleteWithResult(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            File file = new File(str);
            if (!file.exists()) {
                result.put("exists", (Object) false);
                return result;
            }
            // Removes a directory's contents and then the path itself, as deleteRecursively does;
            // isDelete is set to true once these steps have run.
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    for (int i = 0; i < listFiles.length; i++) {
                        deleteRecursively(listFiles[i].getAbsolutePath());
                    }
                }
                file.delete();
            }
            result.put("isDelete", (Object) true);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
