/*
 * Resolves the app's storage locations: folders and marker files under the external storage root,
 * plus Context-owned internal and cache folders. Most folder methods pick the base folder from the
 * environment index read through getEnvironment. They use Cabinet_daily when that index equals 2
 * and Cabinet otherwise, then append a subpath and create missing levels on demand. They differ in
 * how a failed or missing folder is reported: some throw RuntimeException, some return null, and
 * the Device file getters return a null path. The Device entries and the per-device Downloads
 * entry always sit under Cabinet, whatever the environment index.
 */
package com.milavan.wenger_base.utils;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.milavan.wenger_base.config.IOTAppConfig;

import java.io.File;
import java.io.IOException;

public class FileExternalStorage {

    /**
     * Base folder names under the external root; the daily one is chosen only when the environment
     * index is 2.
     */
    private static final String CABINET_DIR_NAME = "Cabinet";
    private static final String CABINET_DIR_NAME_DAILY = "Cabinet_daily";

    private FileExternalStorage() {
    }

    /**
     * Delegates to IOTAppConfig on each call, so every path below follows the environment index
     * current at call time rather than a cached value.
     */
    public static int getEnvironment() {
        return IOTAppConfig.getCurrentEnvIndex();
    }

    /**
     * Delegates to Context.getCacheDir, the app-private cache folder; nothing under the external
     * root is involved.
     */
    public static File getCabinetCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /**
     * Returns <root>/Cabinet/Config, or <root>/Cabinet_daily/Config when the environment index is
     * 2, creating any missing levels with mkdirs.
     */
    public static File getCabinetConfigDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath;
        String configDir;
        if (getEnvironment() != 2) {
            cabinetDirPath = CABINET_DIR_NAME;
        } else {
            cabinetDirPath = CABINET_DIR_NAME_DAILY;
        }
        configDir = cabinetDirPath + "/Config";
        File wDir = new File(externalRootPath, configDir);
        // exists is checked first because mkdirs returns false for a folder that is already there;
        // only a folder that is absent and cannot be made throws.
        if (!wDir.exists() && !wDir.mkdirs()) {
            throw new RuntimeException("mkdir error: " + wDir.getAbsolutePath());
        }
        return wDir;
    }

    /**
     * Ensures <root>/Cabinet/Device exists, then makes sure a configure file is there and returns
     * its absolute path; the environment index is not consulted. If the Device folder can't be
     * created the result is null; if only the file creation fails, the stack trace is printed and
     * the path is still returned, so the file may not exist.
     */
    public static String getCabinetConfigureFilePath() {
        String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String cabinetDirPath = CABINET_DIR_NAME + "/Device";
        File file = new File(externalRootPath, cabinetDirPath);
        if (file.exists() || file.mkdirs()) {
            cabinetDirPath += "/configure";
            file = new File(externalRootPath, cabinetDirPath);
            // An existing file is left as it is; createNewFile only makes an empty one when
            // nothing is there.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Builds /data/data/<package>/ from the package name; nothing is created or checked.
     */
    public static File getCabinetDataDirectory(Context context) {
        String path = "/data/data/" + context.getPackageName() + "/";
        return new File(path);
    }

    /**
     * Same path as getCabinetDataDirectory; File drops the trailing slash, so package a.b gives
     * /data/data/a.b.
     */
    public static String getCabinetDataDirectoryPath(Context context) {
        String path = "/data/data/" + context.getPackageName() + "/";
        File f = new File(path);
        return f.getAbsolutePath();
    }

    public static File getCabinetDataFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * Returns the base folder itself. It uses mkdir, not mkdirs, so only the last level is created
     * and the external root must already exist; otherwise it throws.
     */
    public static File getCabinetDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath;
        if (getEnvironment() != 2) {
            cabinetDirPath = CABINET_DIR_NAME;
        } else {
            cabinetDirPath = CABINET_DIR_NAME_DAILY;
        }
        File cabinetDir = new File(externalRootPath, cabinetDirPath);
        if (!cabinetDir.exists() && !cabinetDir.mkdir()) {
            throw new RuntimeException("mkdir error: " + cabinetDir.getAbsolutePath());
        }
        return cabinetDir;
    }

    /**
     * Same scheme as getCabinetConfigDirectory with the Documents subfolder.
     */
    public static File getCabinetDocumentsDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath;
        if (getEnvironment() != 2) {
            cabinetDirPath = CABINET_DIR_NAME;
        } else {
            cabinetDirPath = CABINET_DIR_NAME_DAILY;
        }
        cabinetDirPath = cabinetDirPath + "/Documents";
        File wDir = new File(externalRootPath, cabinetDirPath);
        if (!wDir.exists() && !wDir.mkdirs()) {
            throw new RuntimeException("mkdir error: " + wDir.getAbsolutePath());
        }
        return wDir;
    }

    /**
     * Uses Cabinet/Downloads regardless of the environment index, and under it creates an empty
     * file, not a folder, named after deviceId when nothing by that name exists. Returns null only
     * when Downloads can't be created; a failed file creation is printed and the File is still
     * returned. A null deviceId yields the name "null".
     */
    public static File getCabinetDownloadsDirectory(String deviceId) {
        String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String cabinetDirPath = CABINET_DIR_NAME + "/Downloads";
        File file = new File(externalRootPath, cabinetDirPath);
        if (file.exists() || file.mkdirs()) {
            cabinetDirPath += "/" + deviceId;
            file = new File(externalRootPath, cabinetDirPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }
        return null;
    }

    /**
     * Environment-aware Downloads folder, created on demand; throws if it can't be made.
     */
    public static File getCabinetDownloadsDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath;
        if (getEnvironment() != 2) {
            cabinetDirPath = CABINET_DIR_NAME;
        } else {
            cabinetDirPath = CABINET_DIR_NAME_DAILY;
        }
        cabinetDirPath = cabinetDirPath + "/Downloads";
        File wDir = new File(externalRootPath, cabinetDirPath);
        if (!wDir.exists() && !wDir.mkdirs()) {
            throw new RuntimeException("mkdir error: " + wDir.getAbsolutePath());
        }
        return wDir;
    }

    /**
     * Lookup only: returns Logs/driverApp under the base folder when it already exists and null
     * otherwise; this method never creates it.
     */
    public static File getCabinetDriverLogsDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath;
        if (getEnvironment() != 2) {
            cabinetDirPath = CABINET_DIR_NAME;
        } else {
            cabinetDirPath = CABINET_DIR_NAME_DAILY;
        }
        cabinetDirPath = cabinetDirPath + "/Logs/driverApp";
        File wDir = new File(externalRootPath, cabinetDirPath);
        if (!wDir.exists() ) {
            return null;
        }
        return wDir;
    }


    /**
     * Logs/error under the base folder, created on demand; throws on failure.
     */
    public static File getCabinetErrorLogsDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath;
        if (getEnvironment() != 2) {
            cabinetDirPath = CABINET_DIR_NAME;
        } else {
            cabinetDirPath = CABINET_DIR_NAME_DAILY;
        }
        cabinetDirPath = cabinetDirPath + "/Logs/error";
        File wDir = new File(externalRootPath, cabinetDirPath);
        if (!wDir.exists() && !wDir.mkdirs()) {
            throw new RuntimeException("mkdir error: " + wDir.getAbsolutePath());
        }
        return wDir;
    }

    /**
     * Same flow as getCabinetConfigureFilePath for the group_info file under Cabinet/Device.
     */
    public static String getCabinetGroupInfoFilePath() {
        String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String cabinetDirPath = CABINET_DIR_NAME + "/Device";
        File file = new File(externalRootPath, cabinetDirPath);
        if (file.exists() || file.mkdirs()) {
            cabinetDirPath += "/group_info";
            file = new File(externalRootPath, cabinetDirPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Logs/operationApp under the base folder, created on demand; throws on failure.
     */
    public static File getCabinetLogsDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath;
        if (getEnvironment() != 2) {
            cabinetDirPath = CABINET_DIR_NAME;
        } else {
            cabinetDirPath = CABINET_DIR_NAME_DAILY;
        }
        cabinetDirPath = cabinetDirPath + "/Logs/operationApp";
        File wDir = new File(externalRootPath, cabinetDirPath);
        if (!wDir.exists() && !wDir.mkdirs()) {
            throw new RuntimeException("mkdir error: " + wDir.getAbsolutePath());
        }
        return wDir;
    }

    /**
     * Same flow as getCabinetConfigureFilePath for the model_info file under Cabinet/Device.
     */
    public static String getCabinetModelInfoFilePath() {
        String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String cabinetDirPath = CABINET_DIR_NAME + "/Device";
        File file = new File(externalRootPath, cabinetDirPath);
        if (file.exists() || file.mkdirs()) {
            cabinetDirPath += "/model_info";
            file = new File(externalRootPath, cabinetDirPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Delegates to Context.getExternalCacheDir, which returns null when shared storage is not
     * available.
     */
    public static File getCabinetSDCacheDirectory(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * Screenshots under the base folder, created on demand; throws on failure.
     */
    public static File getCabinetScreenshotsDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath;
        if (getEnvironment() != 2) {
            cabinetDirPath = CABINET_DIR_NAME;
        } else {
            cabinetDirPath = CABINET_DIR_NAME_DAILY;
        }
        cabinetDirPath = cabinetDirPath + "/Screenshots";
        File wDir = new File(externalRootPath, cabinetDirPath);
        if (!wDir.exists() && !wDir.mkdirs()) {
            throw new RuntimeException("mkdir error: " + wDir.getAbsolutePath());
        }
        return wDir;
    }

    /**
     * The bare external root, with no Cabinet subfolder and no creation.
     */
    public static File getStorageDirectory(){
        return Environment.getExternalStorageDirectory();
    }

    /**
     * tee under the base folder, created on demand; throws on failure.
     */
    public static File getCabinetTeeDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath;
        if (getEnvironment() != 2) {
            cabinetDirPath = CABINET_DIR_NAME;
        } else {
            cabinetDirPath = CABINET_DIR_NAME_DAILY;
        }
        cabinetDirPath = cabinetDirPath + "/tee";
        File wDir = new File(externalRootPath, cabinetDirPath);
        if (!wDir.exists() && !wDir.mkdirs()) {
            throw new RuntimeException("mkdir error: " + wDir.getAbsolutePath());
        }
        return wDir;
    }

    /**
     * Videos under the base folder; unlike the other creating getters, it returns null instead of
     * throwing when mkdirs fails, as the Nullable annotation signals.
     */
    @Nullable
    public static File getCabinetVideosDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath;
        if (getEnvironment() != 2) {
            cabinetDirPath = CABINET_DIR_NAME;
        } else {
            cabinetDirPath = CABINET_DIR_NAME_DAILY;
        }
        cabinetDirPath = cabinetDirPath + "/Videos";
        File wDir = new File(externalRootPath, cabinetDirPath);
        if (!wDir.exists()) {
            if(wDir.mkdirs()) {
                return wDir;
            } else return null;
        }
        return wDir;
    }

    /**
     * Download directly under the external root, independent of the environment index; mkdir
     * creates only that one level, and a failure throws.
     */
    public static File getDownloadDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath = "Download";
        File cabinetDir = new File(externalRootPath, cabinetDirPath);
        if (!cabinetDir.exists() && !cabinetDir.mkdir()) {
            throw new RuntimeException("mkdir error: " + cabinetDir.getAbsolutePath());
        }
        return cabinetDir;
    }

    /**
     * nvr under the base folder, lookup only. The base is resolved through getCabinetDirectory, so
     * this can still throw if the base folder can't be made, while a missing nvr gives null.
     */
    public static File getNvrSaveDirectory() {
        File wDir = new File(FileExternalStorage.getCabinetDirectory().getAbsolutePath(), "nvr");
        if (!wDir.exists()) {
            return null;
        }
        return wDir;
    }

    /**
     * oem_log directly under the external root, lookup only; null when absent.
     */
    public static File getOEMLogsDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath = "oem_log";
        File wDir = new File(externalRootPath, cabinetDirPath);
        if (!wDir.exists()) {
            return null;
        }
        return wDir;
    }

    /**
     * zhilai/logs under the external root, lookup only; null when absent, regardless of the
     * environment index.
     */
    public static File getZHILAIDriverLogsDirectory() {
        String externalRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String cabinetDirPath;
        cabinetDirPath = "zhilai/logs";
        File wDir = new File(externalRootPath, cabinetDirPath);
        if (!wDir.exists()) {
            return null;
        }
        return wDir;
    }

    /**
     * True when the storage state is MEDIA_MOUNTED or MEDIA_MOUNTED_READ_ONLY.
     */
    public static boolean isStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Only MEDIA_MOUNTED counts as writable, so a read-only mount gives false here while
     * isStorageReadable gives true.
     */
    public static boolean isStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
