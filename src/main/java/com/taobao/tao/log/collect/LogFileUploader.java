/*
 * Hands a log file to the shared FileUploadMgr for upload, after first trying to compress it into
 * a one-entry zip beside it. uploadFile zips the file, picks the zipped or the original path, tags
 * the task with a fixed biz code and queues it. It returns the UploadFileInfo that cancelUpload
 * later needs in order to remove that same task.
 */
package com.taobao.tao.log.collect;

import android.util.Log;

import com.taobao.verify.Verifier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class LogFileUploader {
    static Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public static UploadFileInfo uploadFile(String filePath, FileUploadBaseListener fileUploadBaseListener) {
        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        // If compression fails, the original uncompressed file is uploaded instead, so an
        // IOException while zipping does not stop the upload.
        if (zipFile(filePath)) {
            uploadFileInfo.setFilePath(filePath + ".log");
        } else {
            uploadFileInfo.setFilePath(filePath);
        }
        uploadFileInfo.setBizCode("motu-debug-log");
        Log.i("TLog.LogFileUploader", "the file " + uploadFileInfo.getFilePath() + " is addTask to the uploader thread!");
        // The UploadFileInfo queued here is the object returned, so a caller holding it can pass
        // it to cancelUpload to remove this task.
        FileUploadMgr.getInstance().addTask(uploadFileInfo, fileUploadBaseListener, false);
        return uploadFileInfo;
    }

    public static void cancelUpload(UploadFileInfo uploadFileInfo) {
        // A null handle, such as when nothing is uploading, is ignored.
        if (uploadFileInfo != null) {
            FileUploadMgr.getInstance().removeTask(uploadFileInfo);
        }
    }

    // Compresses the file into "<filePath>.log"; returns whether that succeeded.
    public static boolean zipFile(String filePath) {
        File file = new File(filePath);
        boolean zipped = false;
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(new File(filePath + ".log"))));
            // The single entry is named after the source file's base name. For example,
            // /sdcard/a/tlog_1 becomes the entry tlog_1 inside /sdcard/a/tlog_1.log.
            zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                zipOutputStream.write(buffer, 0, read);
                zipOutputStream.flush();
            }
            bufferedInputStream.close();
            zipOutputStream.close();
            // zipped becomes true only after both closes, because closing the zip stream writes
            // the end of the archive. An IOException at any step leaves it false.
            zipped = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zipped;
    }
}
