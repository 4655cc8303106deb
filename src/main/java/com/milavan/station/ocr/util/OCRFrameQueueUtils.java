/*
 * Keeps a bounded in-memory buffer of camera preview frames and, on request, writes every buffered
 * frame as a JPEG into a per-session folder under the app's files directory, zips that folder and
 * reports the outcome to a listener. offerQueue trims the oldest frames before each insert, so the
 * buffer holds at most ten frames. flushQueueIfNeeded drains the queue oldest first. It saves
 * target frames from their stored JPEG bytes and encodes the other frames from NV21 data. Failures
 * at each step are printed and turned into empty paths or a false result instead of being thrown.
 */
package com.milavan.station.ocr.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.model.NV21Frame;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OCRFrameQueueUtils {
    /**
     * Cap on buffered frames: offerQueue trims the queue to nine before adding, so it reaches at
     * most ten.
     */
    private static final int COUNT_NEED_CACHE_FRAME = 10;
    private static final String TAG = "OCRFrameQueueUtils";
    private static final String DIR_PREFIX = "ocr_frame_";
    private static final String DIR_ZIP_PREFIX = "ocr_frame_zip_";
    /**
     * Concurrent queue so frames can be offered and drained from different threads; the head is
     * always the oldest frame.
     */
    private final ConcurrentLinkedQueue<PreviewFrame> mOcrBufferQueue = new ConcurrentLinkedQueue();
    private final Context mContext;

    public OCRFrameQueueUtils(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Used on error paths, where the close failure is ignored so the earlier exception stays the
     * one reported.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the absolute path on success, or "" when fileName is empty, stream is null,
     * createNewFile returns false, or any write throws.
     */
    private static String saveToFile(String parentDir, String childDir, String fileName, ByteArrayOutputStream stream) {
        long tm = System.currentTimeMillis();
        String filePath = "";
        if (!TextUtils.isEmpty(fileName) && stream != null) {
            File rootDir = new File(parentDir + File.separator + childDir);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }

            File file = new File(rootDir, fileName);

            try {
                // The old file is deleted so createNewFile can succeed; if the delete fails,
                // createNewFile returns false and nothing is written.
                if (file.exists()) {
                    boolean isDel = file.delete();
                    StringBuilder sb = new StringBuilder();
                    sb.append("file.delete: ");
                    sb.append(isDel);
                    String message = sb.toString();
                }

                boolean isCreate = file.createNewFile();
                if (isCreate) {
                    FileOutputStream outStream = null;
                    try {
                        outStream = new FileOutputStream(file);
                        stream.writeTo(outStream);
                        // Closing and nulling inside the try means a later exception makes
                        // closeQuietly a no-op instead of closing the stream twice.
                        outStream.close();
                        outStream = null;
                        long interval = System.currentTimeMillis() - tm;
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append("ByteArrayOutputStream file save interval: ");
                        sb1.append(interval);
                        String message2 = sb1.toString();
                        // The path is set only after the bytes are written and the stream is
                        // closed, so a partly written file is never reported.
                        filePath = file.getAbsolutePath();
                    } catch (Exception e3) {
                        Exception e = e3;
                        e.printStackTrace();
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("file save: ");
                        sb2.append(e.getMessage());
                        String message3 = sb2.toString();
                        closeQuietly(outStream);
                        // Removes the partly written file so a failed save leaves no truncated
                        // JPEG behind.
                        file.delete();
                    }
                }
            } catch (Exception e4) {
                Exception e2 = e4;
                e2.printStackTrace();
                StringBuilder sb3 = new StringBuilder();
                sb3.append("file.createNewFile: ");
                sb3.append(e2.getMessage());
                String message4 = sb3.toString();
            }
        }
        return filePath;
    }

    /**
     * Polls the head recursively while the size is at least length; e.g. length 10 with 12 frames
     * polls three times and leaves 9, and the recursion depth equals the number of frames removed.
     */
    private void shortenQueueTillSpecifiedLength(int length) {
        if (this.mOcrBufferQueue.size() >= length) {
            this.mOcrBufferQueue.poll();
            shortenQueueTillSpecifiedLength(length);
        }
    }

    /**
     * Saves already-encoded JPEG bytes unchanged; a null array or any failure yields "".
     */
    private static String writeToFile(byte[] jpeg, String parentDir, String childDir, String fileNamePrefix, String fileNameSuffix) {
        try {
            ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
            jpegStream.write(jpeg);
            String jpegFilePath = saveToFile(parentDir, childDir, fileNamePrefix + fileNameSuffix, jpegStream);
            jpegStream.close();
            return jpegFilePath;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("writeToFile==============> jpeg e: ");
            sb.append(e.getMessage());
            String message = sb.toString();
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Entry names are relative to folderString, which must end with a separator because the two
     * are joined directly. A file becomes one entry. An empty directory gets an explicit "name/"
     * entry, and other directories recurse into their children with "/" appended. Errors are
     * printed and that subtree is skipped.
     */
    private static void zipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam) {
        if (zipOutputSteam != null) {
            try {
                File file = new File(folderString + fileString);
                if (file.isFile()) {
                    ZipEntry zipEntry = new ZipEntry(fileString);
                    FileInputStream inputStream = new FileInputStream(file);
                    try {
                        zipOutputSteam.putNextEntry(zipEntry);
                        byte[] buffer = new byte[4096];

                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            zipOutputSteam.write(buffer, 0, len);
                        }

                        zipOutputSteam.closeEntry();
                    } finally {
                        inputStream.close();
                    }
                } else {
                    // A path that is neither a file nor a listable directory gives null here; the
                    // exception that follows is caught below, so nothing is added for it.
                    String fileList[] = file.list();
                    if (fileList.length <= 0) {
                        ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                        zipOutputSteam.putNextEntry(zipEntry);
                        zipOutputSteam.closeEntry();
                    }

                    for (String s : fileList) {
                        zipFiles(folderString + fileString + "/", s, zipOutputSteam);
                    }
                }
            } catch (Exception en) {
                en.printStackTrace();
            }

        }
    }

    /**
     * Entries start with the folder's own name because its parent is the base; e.g. zipping
     * /files/ocr_frame_p gives entries like ocr_frame_p/ocr_p_0_123.jpeg. Returns true once the
     * stream is finished and closed, even if zipFiles skipped entries after swallowing their
     * errors.
     */
    public static boolean zipFolder(String paths, String savePath) {
        boolean success = false;
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(savePath));
            File file = new File(paths);
            String fileList = file.getParent() + File.separator;

            zipFiles(fileList, file.getName(), zos);
            zos.finish();
            zos.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(zos);
        }
        return success;
    }

    /**
     * An empty queue does nothing and the listener is not called. The index i counts frames in
     * drain order, so with postfix "p" the first frame becomes ocr_p_0_<timestamp>.jpeg and target
     * frames add "_target". Files with the same name in the folder are replaced; any other files
     * already there are zipped as well.
     */
    public void flushQueueIfNeeded(String postfix, OCRClient.OnPreviewBufferZippedListener onPreviewBufferZippedListener) {
        int size = this.mOcrBufferQueue.size();
        StringBuilder sb = new StringBuilder();
        sb.append("flushQueueIfNeeded ==================> start size: ");
        sb.append(size);
        String message = sb.toString();
        if (size > 0) {
            int i = 0;
            String folder = DIR_PREFIX + postfix;
            String zipName = DIR_ZIP_PREFIX + postfix;
            while (!this.mOcrBufferQueue.isEmpty()) {
                PreviewFrame frame = this.mOcrBufferQueue.poll();
                String filePath = "";

                // Target frames are saved from their JPEG bytes; other frames are encoded from
                // their NV21 data.
                if (frame.isTarget) {
                    filePath = writeToFile(frame.jpeg, this.mContext.getFilesDir().getAbsolutePath(), folder, "ocr_" + postfix + "_" + i + "_" + frame.timestamp + "_target", ".jpeg");
                } else {
                    filePath = writeToFile(frame.nv21Frame, this.mContext.getFilesDir().getAbsolutePath(), folder, "ocr_" + postfix + "_" + i + "_" + frame.timestamp, ".jpeg");
                }

                StringBuilder sb2 = new StringBuilder();
                sb2.append("flushQueueIfNeeded filePath: ");
                sb2.append(filePath);
                String message3 = sb2.toString();
                i++;
            }

            String fileFolderPath = this.mContext.getFilesDir() + File.separator + folder;
            String savePath = this.mContext.getFilesDir() + File.separator + zipName + ".zip";

            // Runs after every frame has been written; the JPEG folder stays on disk next to the
            // zip.
            boolean success = zipFolder(fileFolderPath, savePath);
            //已经结束
            OCRClient.OnPreviewBufferZippedListener listener = onPreviewBufferZippedListener;
            if (listener != null) {
                listener.onOcrResultFetched(success, postfix, fileFolderPath, savePath);
            }

        }
    }

    /**
     * Trimming before the offer drops the oldest frames so the new one always gets a place.
     */
    public void offerQueue(PreviewFrame frame) {
        shortenQueueTillSpecifiedLength(COUNT_NEED_CACHE_FRAME);
        mOcrBufferQueue.offer(frame);
    }

    /**
     * Discards buffered frames without writing them.
     */
    public void release() {
        mOcrBufferQueue.clear();
    }

    /**
     * Passes the frame through ImageUtil.YUV420spRotate90Clockwise and encodes the returned
     * frame's data, width and height as NV21; any failure yields "".
     */
    private static String writeToFile(NV21Frame nv21, String parentDir, String childDir, String fileNamePrefix, String fileNameSuffix) {
        try {
            long st = System.currentTimeMillis();
            nv21 = ImageUtil.YUV420spRotate90Clockwise(nv21);

            long interval = System.currentTimeMillis() - st;
            StringBuilder sb = new StringBuilder();
            sb.append("writeToFile interval: ");
            sb.append(interval);
            sb.append(" prefix： ");
            sb.append(fileNamePrefix);
            String message = sb.toString();

            long st2 = System.currentTimeMillis();
            YuvImage originImage = new YuvImage(nv21.data, ImageFormat.NV21, nv21.width, nv21.height, null);
            ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
            // The Rect spans the whole frame, so the full image is encoded at quality 70 of 100.
            originImage.compressToJpeg(new Rect(0, 0, nv21.width, nv21.height), 70, jpegStream);
            String jpegFilePath = saveToFile(parentDir, childDir, fileNamePrefix + fileNameSuffix, jpegStream);

            jpegStream.close();

            long interval2 = System.currentTimeMillis() - st2;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("interval2: ");
            sb2.append(interval2);
            String message2 = sb2.toString();
            return jpegFilePath;
        } catch (Exception e) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("writeToFile==============> ");
            sb3.append(e.getMessage());
            String message3 = sb3.toString();
            e.printStackTrace();
            return "";
        }
    }

    /**
     * One buffered frame: the constructor used decides whether nv21Frame or jpeg is set, and the
     * other stays null.
     */
    public static class PreviewFrame {
        public NV21Frame nv21Frame;
        public boolean isTarget;
        public long timestamp;
        public byte[] jpeg;

        public PreviewFrame(NV21Frame nv21Frame, boolean isTarget, long timestamp) {
            this.nv21Frame = nv21Frame;
            this.isTarget = isTarget;
            this.timestamp = timestamp;
        }
        public PreviewFrame(byte[] jpeg, boolean isTarget, long timestamp) {
            this.jpeg = jpeg;
            this.isTarget = isTarget;
            this.timestamp = timestamp;
        }

    }
}
