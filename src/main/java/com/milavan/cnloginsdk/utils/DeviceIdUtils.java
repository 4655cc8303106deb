/*
 * Keeps a device id as UTF-8 text in a file named from SdkConfig's idx plus "_did" in a "wms"
 * folder at the external storage root, and caches it in a static field. getDeviceId returns the
 * cached value when it is non-empty; otherwise it reads the whole file through getFile and
 * toByteArray. writeDeviceId writes the given text into the same file. On failure, reads return ""
 * and writes do nothing; exceptions are only printed.
 */
package com.milavan.cnloginsdk.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.milavan.cnloginsdk.config.SdkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class DeviceIdUtils {

    /**
     * Cached id. It stays null or empty until a read finds non-empty file contents, and
     * writeDeviceId never sets it.
     */
    private static String deviceId;
    private static final String NAME_ID = "did";

    private DeviceIdUtils() {
    }

    /**
     * 获取设备id
     */
    public static String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        FileInputStream fis = null;
        try {
            File file = getFile();
            if (file == null) {
                return "";
            }
            fis = new FileInputStream(file);
            byte[] data = toByteArray(fis);
            // An empty file decodes to "". That value is cached but still counts as empty, so the
            // next call reads the file again.
            String utf_8 = new String (data, "utf-8");
            deviceId = utf_8;
            return utf_8;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Creates the folder and an empty file when they are missing, so a read before any write gets
     * an empty array and an empty id. If getIdx() returned 3, the file is wms/3_did. Returns null
     * only when the storage root is null.
     */
    private static File getFile() throws IOException {
        File file = Environment.getExternalStorageDirectory();
        if (file != null) {
            File dir = new File(file, "wms");
            File saveNameFile;
            if (!dir.exists()) {
                dir.mkdirs();
            }

            saveNameFile = new File(dir, (SdkConfig.getInstance().getIdx() + "_" + NAME_ID));
            if (!saveNameFile.exists()) {
                saveNameFile.createNewFile();
            }

            return saveNameFile;
        }
        return null;
    }

    /**
     * Sizes the array from available() and reads until that many bytes have arrived or read
     * returns -1. It closes the stream itself. An IOException during reading is printed and the
     * partly filled array is returned.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        int count = input.available();
        byte[] result = new byte[count];
        int len = 0, index = 0;
        try {
            while (len != -1 && index < count) {
                len = input.read(result, index, count - index);
                index += len;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            input.close();
        }
        return result;
    }

    public static void writeDeviceId(String userId) {
        // Nothing is written once an id is cached, or when userId is empty.
        if (!TextUtils.isEmpty(deviceId)) {
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        FileOutputStream fosInner = null;

        try {
            File file = getFile();
            if (file == null) {
                return;
            }

            // Opening without append truncates the file, so the new text replaces whatever was
            // stored.
            fosInner = new FileOutputStream(file);
            fosInner.write(userId.getBytes("utf-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fosInner != null) {
                try {
                    fosInner.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
