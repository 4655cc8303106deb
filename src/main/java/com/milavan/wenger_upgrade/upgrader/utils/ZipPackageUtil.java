/*
 * Turns a downloaded upgrade package into an installable file. A plain APK or a non-zip file is
 * left as is and signalled with null. A zip wrapper has its first regular entry streamed to a
 * temporary file, which is then renamed to a path derived from the package path. The declared size
 * and the bytes actually read are both capped, and entry names are screened for path escapes. A
 * finally block closes the archive and removes the source zip, plus any partial output on failure.
 */
package com.milavan.wenger_upgrade.upgrader.utils;

import com.milavan.wenger_base.log.WLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * APK 包解压相关操作工具类
 */
public class ZipPackageUtil {

    private static final String TAG = "ZipPackageUtil";

    // 单个 zip entry 解压后文件大小上限，防止解压炸弹
    private static final long MAX_ENTRY_SIZE = 2L * 1024 * 1024 * 1024;

    /**
     * Output is written under the target name plus this suffix and renamed only when complete, so
     * the final path appears only after a full write.
     */
    private static final String TMP_SUFFIX = ".tmp";

    private static final String APK_MANIFEST_ENTRY = "AndroidManifest.xml";

    /**
     * Appended to the package path, e.g. /data/up.zip becomes /data/up.zip_extracted, and its
     * temporary file becomes /data/up.zip_extracted.tmp.
     */
    private static final String EXTRACTED_SUFFIX = "_extracted";

    private static final int BUFFER_SIZE = 8 * 1024;

    private ZipPackageUtil() {
    }

    /**
     * 解压升级包，取 zip 包内第一个非目录 entry 解压到 {@link #getExtractedFilePath(String)} 指定的路径。
     * 非 zip 包或顶级目录含 AndroidManifest.xml 时返回 null，入参文件保留；
     * 否则入参的 zip 包在解压成功或失败后都会被删除。
     * @param apkPath 升级包所在路径
     * @return 解压后文件的绝对路径；无需解压时返回 null
     * @throws IOException 文件不存在或解压失败
     */
    public static String extractPackage(String apkPath)
        throws IOException {
        File zipFile = new File(apkPath);
        if (!zipFile.exists() || !zipFile.isFile()) {
            throw new IOException("unzip failed: zip file not found");
        }

        ZipFile zipArchive;
        try {
            // If opening fails, the method returns before the try-finally below, so the non-zip
            // file is kept and nothing is deleted.
            zipArchive = new ZipFile(zipFile);
        } catch (Exception e) {
            WLog.i(TAG, "not a zip, fallback to direct install");
            return null;
        }

        File targetFile = new File(getExtractedFilePath(zipFile.getAbsolutePath()));
        File tmpFile = new File(targetFile.getAbsolutePath() + TMP_SUFFIX);

        boolean success = false;
        // Checked in finally: the early return for an APK must skip the deletion that the other
        // exits through finally perform.
        boolean isApk = false;
        try {
            // 1. 顶级目录存在 AndroidManifest.xml 时，视为普通 apk
            if (zipArchive.getEntry(APK_MANIFEST_ENTRY) != null) {
                WLog.i(TAG, "top-level AndroidManifest.xml found, treat as apk, fallback to direct install");
                isApk = true;
                return null;
            }

            WLog.i(TAG, "unzip start, zip size: " + zipFile.length());

            // 2. 取第一个 entry
            ZipEntry entry = findFirstEntry(zipArchive);
            if (entry == null) {
                throw new IOException("unzip failed: no entry");
            }
            // 3. entry 大小校验，防止解压炸弹
            if (entry.getSize() > MAX_ENTRY_SIZE) {
                throw new IOException("unzip failed: entry too large, size=" + entry.getSize());
            }
            // 4. 先解压到 tmp 文件，成功后 rename 为最终路径
            extractEntry(zipArchive, entry, tmpFile);
            if (!tmpFile.renameTo(targetFile)) {
                throw new IOException("unzip failed: rename tmp file error");
            }
            // Set only after the rename, so an exception from lookup, extraction or rename leaves
            // it false and finally removes both the tmp file and the zip.
            success = true;
            WLog.i(TAG, "unzip success, entry: " + entry.getName() + ", extracted size: " + targetFile.length());
            return targetFile.getAbsolutePath();
        } finally {
            // 关闭流
            try {
                zipArchive.close();
            } catch (IOException ioException) {
                WLog.e(TAG, "close zip error: " + ioException.getMessage());
            }
            // 普通 apk 保留原文件
            if (!isApk) {
                // 解压失败时清理 tmp 文件和 zip 包
                if (!success) {
                    WLog.e(TAG, "unzip failed, clean zip and tmp file");
                    deleteQuietly(tmpFile);
                    deleteQuietly(zipFile);
                } else {
                    // 解压成功后删除入参指定的 zip 包
                    deleteQuietly(zipFile);
                }
            }
        }
    }

    /**
     * 找到第一个非目录 entry，同时做文件名安全校验，防 zip-slip
     */
    private static ZipEntry findFirstEntry(ZipFile zipArchive) throws IOException {
        Enumeration<? extends ZipEntry> entries = zipArchive.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // Directories and nameless entries are skipped; only the first remaining entry is
            // examined and returned, and later entries are ignored.
            if (entry.isDirectory()) {
                continue;
            }
            String name = entry.getName();
            if (name == null) {
                continue;
            }
            // A suspicious first file such as "../x.apk" or "/sdcard/x.apk" aborts the whole
            // extraction rather than being skipped.
            if (name.contains("../") || name.contains("..\\") || name.startsWith("/")) {
                throw new IOException("unzip failed: illegal entry name");
            }
            return entry;
        }
        return null;
    }

    private static void extractEntry(ZipFile zipArchive, ZipEntry entry, File tmpFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = zipArchive.getInputStream(entry);
            output = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            // 按实际读取字节数累计，用于防护 entry 元数据与实际数据不一致的解压炸弹
            long totalRead = 0L;
            while ((bytesRead = input.read(buffer)) != -1) {
                totalRead += bytesRead;
                // The limit is checked before each write, so at most MAX_ENTRY_SIZE bytes reach
                // the temporary file.
                if (totalRead > MAX_ENTRY_SIZE) {
                    throw new IOException("unzip failed: entry exceeds size limit");
                }
                output.write(buffer, 0, bytesRead);
            }
            output.flush();
        } catch (IOException ioException) {
            // Messages that already start with "unzip failed" are rethrown unchanged; other IO
            // errors get that prefix, so failures leaving this method read alike.
            if (ioException.getMessage() != null && ioException.getMessage().startsWith("unzip failed")) {
                throw ioException;
            }
            throw new IOException("unzip failed: extract entry error, " + ioException.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ioException) {
                    WLog.e(TAG, "close entry stream error: " + ioException.getMessage());
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ioException) {
                    WLog.e(TAG, "close target stream error: " + ioException.getMessage());
                }
            }
        }
    }

    private static void deleteQuietly(File file) {
        // A failed delete is only logged rather than thrown, so cleanup inside finally does not
        // replace an exception that is already propagating.
        if (file != null && file.exists() && !file.delete()) {
            WLog.e(TAG, "delete file failed: " + file.getName());
        }
    }

    public static String getExtractedFilePath(String zipFilePath){
        return zipFilePath + EXTRACTED_SUFFIX;
    }
}
