/*
 * Produces a per-device identifier. deviceID asks the telephony service for its device id and,
 * when that is empty, falls back to id(), which reads a random UUID from a file on external
 * storage and creates that file on first use. Both results are cached in static fields, so later
 * calls skip the service and the file.
 */
package com.milavan.sdk.top.utils;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceUtils {

    private static String sDeviceId;

    public static String deviceID(Context context) {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service, sDeviceId stays null and null is returned, with no file
        // fallback.
        if (null != tm) {
            sDeviceId = tm.getDeviceId();
            // fall back to an installation id stored on external storage
            if (TextUtils.isEmpty(sDeviceId)) {
                sDeviceId = id();
            }
        }
        return sDeviceId;
    }

    private static final String INSTALLATION = "INSTALLATION";

    private static String installationId = null;

    public synchronized static String id() {
        if (installationId == null) {
            File installation = new File(
                    Environment.getExternalStorageDirectory(), INSTALLATION);
            try {
                if (!installation.exists()) writeInstallationFile(installation);
                installationId = readInstallationFile(installation);
            } catch (Exception e) {
                // I/O failures become unchecked exceptions, which also reach callers of deviceID.
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readInstallationFile(File installation)
            throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file, so the id is whatever text the file holds.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation)
            throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        try {
            out.write(id.getBytes());
        } finally {
            out.close();
        }
    }
}
