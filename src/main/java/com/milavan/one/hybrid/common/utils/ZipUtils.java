/*
 * Scans a zip stream for the entry named exactly path and returns that entry's content as a
 * string. An empty path, no match or any exception (which is logged) gives null. The stream is
 * advanced but not closed here.
 */
package com.milavan.one.hybrid.common.utils;

import android.text.TextUtils;

import com.milavan.android.log.CNLog;

import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util.StreamUtils;

public class ZipUtils {

    public static final String TAG = "ZipUtils";

    public static String getDataFromPath(ZipInputStream zipInputStream, String path) {
        if (TextUtils.isEmpty(path)) return null;
        try {
            ZipEntry entry;
            // getNextEntry positions the stream at the start of that entry's data, and reads end
            // at that entry's end.
            while ((entry = zipInputStream.getNextEntry()) != null) {
                entry.getName();
                if (path.equals(entry.getName())) {
                    return StreamUtils.readString(zipInputStream);
                }
            }
        } catch (Exception e) {
            CNLog.e(TAG, e.getMessage());
        }
        return null;
    }

}
