// Stand-in for the Nebula H5 container's file helpers (not served by any registry): existence
// check, creating a file with its folders, and copying a file.
package com.alipay.mobile.nebula.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class H5FileUtil {
    private static final String TAG = "H5FileUtil";

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Creates the file and its parent folders; with overwrite an existing file is replaced. */
    public static boolean create(String path, boolean overwrite) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        try {
            if (file.exists()) {
                if (!overwrite) {
                    return false;
                }
                file.delete();
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.createNewFile();
        } catch (IOException e) {
            H5Log.e(TAG, "create " + path, e);
            return false;
        }
    }

    /** Copies a file; without overwrite an existing target is kept and the copy fails. */
    public static boolean copy(String fromPath, String toPath, boolean overwrite) {
        if (!exists(fromPath) || TextUtils.isEmpty(toPath)) {
            return false;
        }
        if (exists(toPath) && !overwrite) {
            return false;
        }
        if (!create(toPath, true)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromPath);
            out = new FileOutputStream(toPath);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            H5Log.e(TAG, "copy " + fromPath + " to " + toPath, e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
