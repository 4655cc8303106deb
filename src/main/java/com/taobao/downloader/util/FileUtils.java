package com.taobao.downloader.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * A folder "downloader/<name>" in the app's external files folder (external) or internal files
     * folder, made if missing. Falls back to the internal one when no external storage is there.
     */
    public static String getStorePath(Context context, String name, boolean external) {
        File base = null;
        if (external) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "downloader" + File.separator + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
