package com.milavan.station.ocr.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Model files of the local OCR engines: they ship in the app's assets under a folder and are copied
 * to the app's files folder, where the engines read them.
 */
public class FileUtils {

    /** Absolute paths of the model files of an asset folder; empty when the folder has none. */
    public static String[] getFilePaths(Context context, String assetDir) {
        List<String> paths = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(assetDir);
            if (names == null) {
                return new String[0];
            }
            File targetDir = new File(context.getFilesDir(), assetDir);
            if (!targetDir.exists() && !targetDir.mkdirs()) {
                return new String[0];
            }
            for (String name : names) {
                File target = new File(targetDir, name);
                if (!target.exists()) {
                    File tmp = new File(targetDir, name + ".tmp");
                    try (InputStream in = context.getAssets().open(assetDir + "/" + name);
                         OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    if (!tmp.renameTo(target)) {
                        tmp.delete();
                        throw new IOException("Could not move " + tmp + " to " + target);
                    }
                }
                paths.add(target.getAbsolutePath());
            }
        } catch (Exception e) {
            return new String[0];
        }
        return paths.toArray(new String[0]);
    }

    /** Absolute path of one model file of an asset folder; "" when it is absent. */
    public static String getFilePath(Context context, String assetDir, String fileName) {
        for (String path : getFilePaths(context, assetDir)) {
            if (new File(path).getName().equals(fileName)) {
                return path;
            }
        }
        return "";
    }
}
