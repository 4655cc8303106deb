// Stand-in for the Nebula core's per-app file cache (not served by any registry): downloads go to a
// temp folder of the app id under the cache dir, saved files to a kept folder under the files dir;
// the temp folder is emptied when the page closes.
package com.alipay.mobile.nebulacore.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class FileCache {
    private final String appId;

    public FileCache(Context context, String appId) {
        this.appId = appId;
    }

    private File tempDir(Context context) {
        return new File(new File(context.getCacheDir(), "h5file"), appId);
    }

    private File cacheDir(Context context) {
        return new File(new File(context.getFilesDir(), "h5file"), appId);
    }

    /** Temp path for a download, named after the url's last path segment (or its hash). */
    public String getTempPath(Context context, String url) {
        return new File(tempDir(context), fileName(url)).getAbsolutePath();
    }

    /** Kept path for a temp file, under the same name. */
    public String getCachePath(Context context, String tempFilePath) {
        return new File(cacheDir(context), new File(tempFilePath).getName()).getAbsolutePath();
    }

    public void clearTempPath(Context context) {
        File[] files = tempDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static String fileName(String url) {
        String name = null;
        try {
            name = Uri.parse(url).getLastPathSegment();
        } catch (RuntimeException ignored) {
        }
        String hash = Integer.toHexString(url == null ? 0 : url.hashCode());
        return TextUtils.isEmpty(name) ? hash : hash + "_" + name;
    }
}
