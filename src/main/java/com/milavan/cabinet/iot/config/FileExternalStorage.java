/*
 * Resolves the app's storage folders and device files on external storage. Apart from
 * getStorageDirectory and the two storage-state checks, each getter starts from the app's external
 * Downloads files folder, falls back to the shared external storage root when that is null, and
 * appends a fixed relative path. It then creates the folder if it is missing and returns null when
 * creation fails. The four file-path getters also create an empty file in a folder under
 * .IOTDeviceInfo and return its absolute path. Every getter except the two state checks reads
 * IOTDeviceManager.getInstance().mApp, so that application must be set before the first call.
 */
package com.milavan.cabinet.iot.config;

import android.os.Environment;

import com.milavan.cabinet.iot.IOTDeviceManager;

import java.io.File;
import java.io.IOException;

public class FileExternalStorage {

    /**
     * Base folder name for the cabinet folders, for example <base>/MilavanIOT/Screenshots; device
     * files use IOT_DEVICE_DIR instead.
     */
    public static final String DEFAULT_DIR_NAME = "MilavanIOT";
    public static final String IOT_DEVICE_DIR = ".IOTDeviceInfo";

    private FileExternalStorage() {
    }

    /**
     * 配置
     */
    public static File getCabinetConfigDirectory() {
        // getExternalFilesDir returns null when external storage is unavailable, and that case
        // falls back to the shared storage root. If mApp is null this line throws a
        // NullPointerException.
        File extFilesDir = IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir == null) {
            extFilesDir = Environment.getExternalStorageDirectory();
        }
        // Builds <base>/MilavanIOT/Config; the slash in the child string lets one File hold two
        // path levels.
        File parent = new File(extFilesDir.getAbsolutePath(),
                DEFAULT_DIR_NAME + "/Config");
        // Returns null only when the directory is missing and cannot be created. mkdirs also
        // creates missing parents, for example MilavanIOT and Logs for Logs/error.
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }
        return parent;
    }

    /**
     * 主目录
     */
    public static File getCabinetDirectory() {
        File extFilesDir = IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir == null) {
            extFilesDir = Environment.getExternalStorageDirectory();
        }
        File parent = new File(extFilesDir.getAbsolutePath(),
                DEFAULT_DIR_NAME);
        // mkdir creates only MilavanIOT itself. It fails, and null is returned, when the base
        // directory does not exist.
        if (!parent.exists() && !parent.mkdir()) {
            return null;
        }
        return parent;
    }

    /**
     * 文档
     */
    public static File getCabinetDocumentsDirectory() {
        File extFilesDir = IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir == null) {
            extFilesDir = Environment.getExternalStorageDirectory();
        }
        File parent = new File(extFilesDir.getAbsolutePath(),
                DEFAULT_DIR_NAME + "/Documents");
        // Same pattern as the Config folder: mkdirs may create MilavanIOT too, so this works on
        // first use even when getCabinetDirectory was never called.
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }
        return parent;
    }

    /**
     * 下载目录
     */
    public static File getCabinetDownloadsDirectory() {
        File extFilesDir = IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir == null) {
            extFilesDir = Environment.getExternalStorageDirectory();
        }
        File parent = new File(extFilesDir.getAbsolutePath(),
                DEFAULT_DIR_NAME + "/Downloads");
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }
        return parent;
    }

    /**
     * 错误日志存放目录
     */
    public static File getCabinetErrorLogsDirectory() {
        File extFilesDir = IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir == null) {
            extFilesDir = Environment.getExternalStorageDirectory();
        }
        File parent = new File(extFilesDir.getAbsolutePath(),
                DEFAULT_DIR_NAME + "/Logs/error");
        // Because mkdirs builds every missing level, asking for Logs/error first also creates
        // Logs, and a later getCabinetLogsDirectory finds it already present.
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }
        return parent;
    }

    /**
     * 日志存放目录
     */
    public static File getCabinetLogsDirectory() {
        File extFilesDir = IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir == null) {
            extFilesDir = Environment.getExternalStorageDirectory();
        }
        File parent = new File(extFilesDir.getAbsolutePath(),
                DEFAULT_DIR_NAME + "/Logs");
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }
        return parent;
    }

    /**
     * 截屏图片存放目录
     */
    public static File getCabinetScreenshotsDirectory() {
        File extFilesDir = IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir == null) {
            extFilesDir = Environment.getExternalStorageDirectory();
        }
        File parent = new File(extFilesDir.getAbsolutePath(),
                DEFAULT_DIR_NAME + "/Screenshots");
        // Screenshots sits directly under MilavanIOT like Documents and Downloads, beside Config
        // and Logs.
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }
        return parent;
    }

    /**
     * 获取设备信息配置文件路径
     */
    public static String getDeviceInfoFilePath() {
        // Device files live under .IOTDeviceInfo, beside MilavanIOT and not inside it. The leading
        // dot hides the folder from default listings.
        File extFilesDir = IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir == null) {
            extFilesDir = Environment.getExternalStorageDirectory();
        }

        // 创建配置目录
        File parent = new File(extFilesDir.getAbsolutePath(),
                IOT_DEVICE_DIR + "/config");
        // Covers <base>/.IOTDeviceInfo/config; null is returned before any file work when this
        // folder cannot be made.
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }
        // 创建配置文件
        File childFile = new File(extFilesDir.getAbsolutePath(),
                IOT_DEVICE_DIR + "/config" + "/deviceInfo");
        // childFile is spelled out again from the base rather than from parent, but it resolves to
        // parent/deviceInfo. A file that already exists is left as is, keeping its content.
        if (!childFile.exists()) {
            try {
                // A failure here is only printed. The path is still returned, so a caller may get
                // a path with no file behind it.
                childFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return childFile.getAbsolutePath();
    }

    /**
     * 获取设备密钥文件路径
     */
    public static String getDeviceSecretFilePath() {
        // Same steps as getDeviceInfoFilePath, sharing its config folder, with the file named
        // deviceSecret.
        File extFilesDir = IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir == null) {
            extFilesDir = Environment.getExternalStorageDirectory();
        }

        // 创建配置目录
        File parent = new File(extFilesDir.getAbsolutePath(),
                IOT_DEVICE_DIR + "/config");
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }
        // 创建配置文件
        File childFile = new File(extFilesDir.getAbsolutePath(),
                IOT_DEVICE_DIR + "/config" + "/deviceSecret");
        if (!childFile.exists()) {
            try {
                childFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return childFile.getAbsolutePath();
    }

    /**
     * 获取设备Token文件路径
     */
    public static String getDeviceTokenFilePath() {
        // Same steps again for the deviceToken file in the shared config folder.
        File extFilesDir = IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir == null) {
            extFilesDir = Environment.getExternalStorageDirectory();
        }

        // 创建配置目录
        File parent = new File(extFilesDir.getAbsolutePath(),
                IOT_DEVICE_DIR + "/config");
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }
        // 创建配置文件
        File childFile = new File(extFilesDir.getAbsolutePath(),
                IOT_DEVICE_DIR + "/config" + "/deviceToken");
        if (!childFile.exists()) {
            try {
                childFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return childFile.getAbsolutePath();
    }

    /**
     * 获取MQTT配置文件路径
     */
    public static String getMQTTConfigFilePath() {
        File extFilesDir = IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir == null) {
            extFilesDir = Environment.getExternalStorageDirectory();
        }

        // 创建配置目录
        File parent = new File(extFilesDir.getAbsolutePath(),
                IOT_DEVICE_DIR + "/channel");
        // The MQTT file lives in its own channel folder, a sibling of config under .IOTDeviceInfo,
        // created on demand the same way.
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }
        // 创建配置文件
        File childFile = new File(extFilesDir.getAbsolutePath(),
                IOT_DEVICE_DIR + "/channel" + "/mqttConfig");
        if (!childFile.exists()) {
            try {
                childFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return childFile.getAbsolutePath();
    }

    /**
     * Unlike the other getters it has no fallback and creates nothing, so it returns null whenever
     * getExternalFilesDir does.
     */
    public static File getStorageDirectory() {
        return IOTDeviceManager.getInstance().mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Checks if external storage is available to at least read
     */
    public static boolean isStorageReadable() {
        // Readable when mounted read-write or read-only; any other state, such as removed or
        // unmounted, gives false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isStorageWritable() {
        // Only a plain MEDIA_MOUNTED state counts, so a read-only mount returns false here while
        // isStorageReadable returns true.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

}
