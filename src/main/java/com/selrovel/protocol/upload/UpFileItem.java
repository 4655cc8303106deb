package com.selrovel.protocol.upload;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

/**
 * One file queued in UploadManager: it is cut into fragments of the server's fragment size, sent
 * in order and acknowledged one by one, then committed with its CRC32. A streaming file (still
 * being written) hands out only whole fragments until the stream is committed. Progress, success
 * and failure go to the listener.
 */
public class UpFileItem {

    /** One fragment: its index and bytes. idx -1 marks the prepare and commit requests. */
    public static class Frag {
        public int idx;
        public byte[] fragBody;
    }

    private final String filePath;
    private final MediaType mediaType;
    private final OnFileUploadListener listener;
    private final String mimeType;

    public final boolean isStreamming;
    public volatile boolean streamCommitted;
    public boolean isAvatar;
    public boolean isHd;
    public boolean isMediaId;
    public boolean isPrivate;
    public boolean isWebpToJpg;

    public final AtomicBoolean prepareReady = new AtomicBoolean(false);
    public final AtomicBoolean fileCommitted = new AtomicBoolean(false);
    public final AtomicInteger retryTimes = new AtomicInteger(0);
    public final ReentrantLock commitLock = new ReentrantLock();
    public volatile int resetTimes;
    public volatile long preStartTime;

    private volatile String upId = Constants.UPLOAD_START_ID;
    private volatile long uip;
    private volatile int fragSize = 100000;
    private volatile int fileLen;
    private int nextIdx;
    private int sentBytes;
    private final Set<Integer> finishedFrags = new HashSet<Integer>();

    public UpFileItem(String filePath, String mimeType, boolean isStreamming, OnFileUploadListener listener) {
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.mediaType = UploadTools.getMediaType(filePath);
        this.isStreamming = isStreamming;
        this.listener = listener;
        resetFileLen();
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return new File(filePath).getName();
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public long getUip() {
        return uip;
    }

    public void setUip(long uip) {
        this.uip = uip;
    }

    public int getFragSize() {
        return fragSize;
    }

    /** The server's fragment size; 0 or less keeps the current one. */
    public void setFragSize(int fragSize) {
        if (fragSize > 0) {
            this.fragSize = fragSize;
        }
    }

    public int getFileLen() {
        return fileLen;
    }

    /** Reads the file's length again (a streaming file grows). */
    public void resetFileLen() {
        fileLen = (int) Math.min(Integer.MAX_VALUE, new File(filePath).length());
    }

    private int fragCount() {
        return (fileLen + fragSize - 1) / fragSize;
    }

    /**
     * The next fragment to send, or null when none is ready: all are handed out, or a streaming
     * file has no whole fragment more on disk yet.
     */
    public synchronized Frag getNextAvailableFrag() throws IOException {
        long offset = (long) nextIdx * fragSize;
        if (offset >= fileLen) {
            return null;
        }
        int length = (int) Math.min(fragSize, fileLen - offset);
        if (isStreamming && !streamCommitted && length < fragSize) {
            return null;
        }
        byte[] body = new byte[length];
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        try {
            file.seek(offset);
            file.readFully(body);
        } finally {
            file.close();
        }
        Frag frag = new Frag();
        frag.idx = nextIdx++;
        frag.fragBody = body;
        return frag;
    }

    public synchronized void markFragFinished(int idx) {
        if (idx >= 0) {
            finishedFrags.add(idx);
        }
    }

    /** Every fragment of the file has been acknowledged. */
    public synchronized boolean checkFileUploadFinished() {
        int count = fragCount();
        for (int i = 0; i < count; i++) {
            if (!finishedFrags.contains(i)) {
                return false;
            }
        }
        return true;
    }

    /** The server gave a new upload id: start the fragments over. */
    public synchronized void reset() {
        resetTimes++;
        nextIdx = 0;
        sentBytes = 0;
        finishedFrags.clear();
    }

    /** CRC32 of the whole file; 0 when it can't be read. */
    public long getCrc32CheckSum() {
        CRC32 crc32 = new CRC32();
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(filePath, "r");
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = file.read(buffer)) > 0) {
                crc32.update(buffer, 0, read);
            }
            return crc32.getValue();
        } catch (IOException e) {
            return 0;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public UploaderExtra getExtra() {
        UploaderExtra extra = new UploaderExtra();
        extra.setFilePath(filePath);
        extra.setMimeType(mimeType);
        extra.setUip(uip);
        extra.setUpId(upId);
        extra.setUpIdx(nextIdx);
        extra.setUpFrag(fragSize);
        extra.setMediaId(isMediaId);
        extra.setAvatar(isAvatar);
        extra.setHd(isHd);
        extra.setPrivate(isPrivate);
        return extra;
    }

    public void onUploadProcess(int idx, int size) {
        int sent;
        synchronized (this) {
            sentBytes += size;
            sent = sentBytes;
        }
        if (listener != null) {
            listener.onUploadProcess(getExtra(), sent, fileLen);
        }
    }

    public void onSuccess(Map<String, String> info) {
        if (listener != null) {
            listener.onSuccess(info);
        }
    }

    public void onFailed(ErrorMsg.EStatus status) {
        if (listener != null) {
            listener.onFailed(getExtra(), status);
        }
    }
}
