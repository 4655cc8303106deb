/*
 * Turns a downloaded update package into a single extracted file. extractPackage opens the file as
 * a zip and returns null when it cannot be opened or when it holds a top-level
 * AndroidManifest.xml, since an APK is itself a zip. Otherwise findFirstEntry picks the first
 * regular entry, extractEntry streams it into a .tmp file, and that file is renamed to the path
 * from getExtractedFilePath. On success the original package is deleted; on any failure other than
 * the APK case, both the temporary file and the package are deleted. All IOExceptions thrown here
 * carry messages beginning "unzip failed".
 */
package com.milavan.station.update;

import com.milavan.wenger_base.log.WLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipPackageUtil {
    private static final String TAG = "ZipPackageUtil";
    private static final String EXTRACTED_SUFFIX = "_extracted";
    private static final String TMP_SUFFIX = ".tmp";
    private static final String APK_MANIFEST_ENTRY = "AndroidManifest.xml";
    private static final int BUFFER_SIZE = 8192;
    /**
     * Limit of 2,147,483,648 bytes, checked against the entry's declared size and again against
     * the bytes actually streamed.
     */
    private static final long MAX_ENTRY_SIZE = 2L * 1024L * 1024L * 1024L; // 2 GB

    private ZipPackageUtil() {
    }

    
    /**
     * Logs rather than throws when delete fails, so cleanup in the finally block of extractPackage
     * cannot replace the exception already in flight.
     */
    private static void deleteQuietly(File file) {
        if (file != null && file.exists() && !file.delete()) {
            WLog.e(TAG, "delete file failed: " + file.getName());
        }
    }

    
    /**
     * Counts bytes as they are read and throws before writing the chunk that crosses
     * MAX_ENTRY_SIZE. An entry whose declared size is unknown or understated therefore never
     * writes more than the limit.
     */
    private static void extractEntry(ZipFile zipFile, ZipEntry entry, File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = zipFile.getInputStream(entry);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            long total = 0L;
            while ((len = in.read(buffer)) != -1) {
                total += len;
                if (total > MAX_ENTRY_SIZE) {
                    throw new IOException("unzip failed: entry exceeds size limit");
                }
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            // Errors already prefixed "unzip failed", such as the size-limit one above, pass
            // through unchanged. Any other IOException, including failure to open target for
            // writing, is rewrapped with that prefix.
            if (e.getMessage() != null && e.getMessage().startsWith("unzip failed")) {
                throw e;
            }
            throw new IOException("unzip failed: extract entry error, " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    WLog.e(TAG, "close entry stream error: " + e.getMessage());
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    WLog.e(TAG, "close target stream error: " + e.getMessage());
                }
            }
        }
    }

    
    public static String extractPackage(String zipPath) throws IOException {
        File zipFile = new File(zipPath);
        // This is thrown before the try block, so nothing is deleted in this case.
        if (!zipFile.exists() || !zipFile.isFile()) {
            throw new IOException("unzip failed: zip file not found");
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
        } catch (Exception e) {
            WLog.i(TAG, "not a zip, fallback to direct install");
            return null;
        }
        // For a.zip the output is a.zip_extracted and the temporary file is a.zip_extracted.tmp,
        // both beside the package.
        File extractedFile = new File(getExtractedFilePath(zipFile.getAbsolutePath()));
        File tmpFile = new File(extractedFile.getAbsolutePath() + TMP_SUFFIX);
        boolean success = false;
        // Set only on the APK branch, so the finally block can tell that early return apart from a
        // failure.
        boolean isApk = false;
        try {
            ZipEntry topManifestEntry = zip.getEntry(APK_MANIFEST_ENTRY);
            if (topManifestEntry != null) {
                WLog.i(TAG, "top-level " + APK_MANIFEST_ENTRY + " found, treat as apk, fallback to direct install");
                isApk = true;
                return null;
            }
            WLog.i(TAG, "unzip start, zip size: " + zipFile.length());
            ZipEntry firstValidEntry = findFirstEntry(zip);
            if (firstValidEntry == null) {
                throw new IOException("unzip failed: no entry");
            }
            // getSize is -1 when the archive does not record a size, which passes this check; the
            // running count in extractEntry then enforces the limit.
            if (firstValidEntry.getSize() > MAX_ENTRY_SIZE) {
                throw new IOException("unzip failed: entry too large, size=" + firstValidEntry.getSize());
            }
            extractEntry(zip, firstValidEntry, tmpFile);
            // Writing under the .tmp name first means the final path appears only after a complete
            // copy.
            if (!tmpFile.renameTo(extractedFile)) {
                throw new IOException("unzip failed: rename tmp file error");
            }
            success = true;
            WLog.i(TAG, "unzip success, entry: " + firstValidEntry.getName() + ", extracted size: " + extractedFile.length());
            return extractedFile.getAbsolutePath();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    WLog.e(TAG, "close zip error: " + e.getMessage());
                }
            }
            // an apk is left in place for direct install
            if (success) {
                // After a successful rename the package is no longer needed and is removed; the
                // extracted file is kept.
                deleteQuietly(zipFile);
            } else if (!isApk) {
                WLog.e(TAG, "unzip failed, clean zip and tmp file");
                // Reached for every exception in the try block, including the size and entry-name
                // checks. Both the partial output and the package are removed.
                deleteQuietly(tmpFile);
                deleteQuietly(zipFile);
            }
        }
    }

    
    /**
     * Returns the first non-directory entry in the archive's listing order, or null if there is
     * none. A name containing ../ or ..\ or starting with / raises an error rather than being
     * skipped. Only this one entry is ever extracted.
     */
    private static ZipEntry findFirstEntry(ZipFile zip) throws IOException {
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            String name = entry.getName();
            if (name == null) {
                continue;
            }
            if (name.contains("../") || name.contains("..\\") || name.startsWith("/")) {
                throw new IOException("unzip failed: illegal entry name");
            }
            return entry;
        }
        return null;
    }

    
    /**
     * Appends "_extracted" to the given path; extractPackage writes its output there, and its
     * temporary file adds ".tmp" after that.
     */
    public static String getExtractedFilePath(String zipPath) {
        return zipPath + EXTRACTED_SUFFIX;
    }
}
