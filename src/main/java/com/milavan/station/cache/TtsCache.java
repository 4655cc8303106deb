/*
 * Caches spoken-text audio under the app cache directory, one .pcm file per text, named by the MD5
 * hex of the text's UTF-8 bytes. A write goes through start, append and finish: start truncates
 * the .tmp file and clears the text's failure mark, append adds to that file, and finish appends
 * the last chunk and renames .tmp to .pcm unless a write failed. A failed write deletes the
 * temporary file and marks the text, so later appends are skipped until the next start.
 */
package com.milavan.station.cache;

import android.content.Context;

import com.milavan.station.MilavanApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * Spoken texts kept as audio files, one per text, so a text said before is played from the device.
 * A file is written in chunks (start, append, finish) to a temporary name and takes its final name
 * only when finished, so a broken download is never played.
 */
public class TtsCache {
    private static final TtsCache sInstance = new TtsCache();

    /**
     * Keys of texts whose current write failed; a start clears the mark and finish consumes it.
     */
    private final Set<String> mFailed = new HashSet<>();

    public static TtsCache getInstance() {
        return sInstance;
    }

    private File dir() {
        Context context = MilavanApplication.getInstance();
        File dir = new File(context.getCacheDir(), "tts_cache");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A null text is hashed as the string "null" through String.valueOf. The "%032x" format pads
     * to 32 hex digits, so a digest with leading zero bytes still gives a fixed-length name.
     */
    private static String key(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    public File getCacheFile(String text) {
        return new File(dir(), key(text) + ".pcm");
    }

    private File tempFile(String text) {
        return new File(dir(), key(text) + ".tmp");
    }

    /**
     * With append false the temp file is opened fresh and truncated. Null data writes nothing, but
     * a start with null data still clears the failure mark first.
     */
    private synchronized void write(String text, byte[] data, boolean append) {
        if (!append) {
            mFailed.remove(key(text));
        } else if (mFailed.contains(key(text))) {
            return;
        }
        if (data == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(tempFile(text), append)) {
            out.write(data);
        } catch (IOException e) {
            mFailed.add(key(text));
            tempFile(text).delete();
        }
    }

    public void startCache(String text, byte[] data) {
        write(text, data, false);
    }

    public void appendCache(String text, byte[] data) {
        write(text, data, true);
    }

    /**
     * remove returns true when the text was marked failed, so a failed run only clears its mark
     * and leaves no .pcm. The old .pcm is deleted first so the rename does not meet an existing
     * target.
     */
    public synchronized void finishCache(String text, byte[] data) {
        write(text, data, true);
        File temp = tempFile(text);
        if (!mFailed.remove(key(text)) && temp.exists()) {
            File target = getCacheFile(text);
            target.delete();
            temp.renameTo(target);
        }
    }
}
