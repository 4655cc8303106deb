package com.milavan.station.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders for the monitor screens' snapshots and recordings, on external storage; created on
 * first use.
 */
public class UtilFilePath {

    private static final String ROOT = "StationMonitor";

    public static File getPictureDirPath() {
        return dir(Environment.DIRECTORY_PICTURES);
    }

    public static File getVideoDirPath() {
        return dir(Environment.DIRECTORY_MOVIES);
    }

    private static File dir(String type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), ROOT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
