/*
 * Computes MD5 digests with MessageDigest and renders them through toHex; failures are logged and
 * returned as null rather than thrown.
 */
package com.taobao.downloader.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Lower-case hex md5 of texts and files.
 */
public class Md5Util {

    public static String getTextMd5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Text is hashed as its UTF-8 bytes.
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            Log.error("md5", "text md5", e);
            return null;
        }
    }

    /**
     * Null when the file can't be read.
     */
    public static String getFileMd5(String path) {
        File file = new File(path);
        // A missing path or a folder gives null without logging.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks, so a large file is never held whole in memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            Log.error("md5", "file md5", e);
            return null;
        } finally {
            // A failing close is ignored, so it cannot replace the digest already returned.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two lower-case digits per byte, high half first; & 0xf drops the sign bits, so byte
            // -1 gives "ff" and byte 10 gives "0a", always 32 characters for MD5.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
