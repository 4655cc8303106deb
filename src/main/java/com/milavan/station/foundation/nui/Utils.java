package com.milavan.station.foundation.nui;

import android.app.Application;

import com.milavan.station.foundation.StationFoundation;

import java.io.File;

/**
 * Text for a speech engine return code, and the small file and device helpers the speech
 * engine's setup uses.
 */
public class Utils {
    public static String getMsgWithErrorCode(int code, String status) {
        return "speech engine " + status + " (" + code + ")";
    }

    /**
     * Makes the directory and its parents; true when it exists afterwards.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The device id the speech service is told: the app's utdid, "" before the foundation has
     * its application.
     */
    public static String getDeviceId() {
        Application application = StationFoundation.getInstance().getApplication();
        if (application == null) {
            return "";
        }
        String id = StationFoundation.getUtdid(application);
        return id == null ? "" : id;
    }
}
