/*
 * Two-level image cache for Volley's ImageLoader, with an in-memory LruCache sized in bytes in
 * front of an on-disk DiskLruCache. Both levels use the MD5 hex of the URL as the key. putBitmap
 * stores in memory right away and compresses to disk on one background thread; getBitmap checks
 * memory first, then decodes from disk and promotes the hit into memory. If opening the disk cache
 * fails, mDiskCache stays null, and putBitmap and getBitmap fall back to memory only.
 */
package com.milavan.sdk.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implementation of a disk LRU image cache
 *
 */
public class DiskLruImageCache implements ImageLoader.ImageCache {

    private DiskLruCache mDiskCache;
    /**
     * Defaults that the constructor overwrites with its arguments.
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    private int mCompressQuality = 70;
    private LruCache<String, Bitmap> memLruCache;
    private File mDiskCacheDir;
    private int mDiskCacheSize;
    private Context mContext;
    /**
     * 8 KiB buffer for both the disk writes and the decode reads.
     */
    private static int IO_BUFFER_SIZE = 8 * 1024;
    /**
     * Each disk entry holds one value, always read and written at index 0.
     */
    private static final int VALUE_COUNT = 1;
    /**
     * One worker thread runs the disk writes one at a time, in the order they are submitted.
     */
    ExecutorService singleThreadExecutor = Executors
            .newSingleThreadExecutor();

    public DiskLruImageCache(Context context, String uniqueName,
            int memCacheSize, int diskCacheSize, Bitmap.CompressFormat compressFormat,
            int quality) {
        super();
        try {
            mDiskCacheDir = getDiskCacheDir(context, uniqueName);
            mContext = context;
            mDiskCacheSize = diskCacheSize;

            // Set up memory cache
            memLruCache = new LruCache<String, Bitmap>(memCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // The cache size will be measured in bytes rather than
                    // number of items.
                    return bitmap.getByteCount();
                }
            };
            mCompressFormat = compressFormat;
            mCompressQuality = quality;
            // An IOException is only printed, so the object is still usable, with mDiskCache left
            // null.
            openCache();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void openCache() throws IOException {
        // The app versionCode is used as the cache version, so DiskLruCache drops existing entries
        // after an app update.
        mDiskCache = DiskLruCache.open(mDiskCacheDir,
                getAppVersion(mContext), VALUE_COUNT, mDiskCacheSize);
    }

    private boolean writeBitmapToFile(Bitmap bitmap,
            DiskLruCache.Editor editor) throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(
                    editor.newOutputStream(0), IO_BUFFER_SIZE);
            // Returns compress's own result, and the stream is closed in finally whether or not
            // compression succeeds.
            return bitmap.compress(mCompressFormat, mCompressQuality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    private File getDiskCacheDir(Context context, String uniqueName) {

        // Check if media is mounted or storage is built-in, if so, try and use
        // the external cache dir
        String cachePath = null;
        // Uses the external cache dir when storage is mounted or built in, and falls back to
        // internal cache storage otherwise or when that dir is null.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File f = context.getExternalCacheDir();
            if (f != null) {
                cachePath = f.getPath();
            }
        }
        if (cachePath == null) {
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath + File.separator + uniqueName);
    }

    @Override
    public void putBitmap(final String url, final Bitmap data) {
        final String key = hashKeyForDisk(url);

        // The memory entry is available at once, before the background disk write finishes.
        memLruCache.put(key, data);
        if (mDiskCache != null) {
            singleThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    DiskLruCache.Editor editor = null;
                    try {
                        editor = mDiskCache
                                .edit(key);
                        // edit returns null while another edit of the same key is open, in which
                        // case this write is skipped.
                        if (editor == null)
                            return;

                        if (writeBitmapToFile(data, editor)) {
                            // The entry is kept only on successful compression; otherwise it is
                            // aborted so no partial file stays.
                            mDiskCache.flush();
                            editor.commit();
                        } else {
                            editor.abort();
                        }
                    } catch (IOException e) {
                        // An abort failure during cleanup is ignored, since the entry is already
                        // lost.
                        try {
                            if (editor != null) {
                                editor.abort();
                            }
                        } catch (IOException e2) {

                        }
                    }
                }
            });

        }
    }

    @Override
    public Bitmap getBitmap(final String url) {
        Bitmap bitmap = null;
        final String key = hashKeyForDisk(url);
        bitmap = memLruCache.get(key);

        if (bitmap == null) {
            if (mDiskCache != null) {
                DiskLruCache.Snapshot snapshot = null;
                try {

                    snapshot = mDiskCache.get(key);
                    if (snapshot == null) {
                        // The finally block still runs on this return and closes the snapshot.
                        return null;
                    } else {
                        final InputStream in = snapshot
                                .getInputStream(0);
                        if (in != null) {
                            final BufferedInputStream buffIn = new BufferedInputStream(
                                    in, IO_BUFFER_SIZE);
                            bitmap = BitmapFactory.decodeStream(buffIn);
                            if (bitmap != null) {
                                // A disk hit is promoted so the next lookup is served from memory.
                                memLruCache.put(key, bitmap);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (snapshot != null) {
                        snapshot.close();
                    }

                }

            }
        }

        return bitmap;
    }

    /**
     * Takes an already hashed disk key, not a URL, and checks only the disk level.
     */
    public boolean containsKey(String key) {

        boolean contained = false;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskCache.get(key);
            contained = snapshot != null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (snapshot != null) {
                snapshot.close();
            }
        }

        return contained;

    }

    public void clearCache() {

        try {
            if (mDiskCache == null) {
                return;
            }
            // delete removes every entry and closes the cache, so it is reopened empty to stay
            // usable.
            mDiskCache.delete();
            openCache();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public long getCacheSize() {
        if (mDiskCache == null) {
            return 0;
        }
        // The current bytes stored on disk; the memory level is not counted.
        return mDiskCache.size();
    }

    public File getCacheFolder() {
        return mDiskCache.getDirectory();
    }

    public int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to version 1 when the package lookup fails.
        return 1;
    }

    /**
     * A hashing method that changes a string (like a URL) into a hash suitable
     * for using as a disk filename.
     *
     * @param key The key used to store the file
     */
    public String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            // MD5 of the key's platform-default bytes gives 32 hex characters; if MD5 is
            // unavailable, the decimal hashCode is used instead.
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * @param bytes The bytes to convert.
     * @return A {@link String} converted from the bytes of a hashable key used
     * to store a filename on the disk, to hex digits.
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a signed byte to 0 to 255. For example, byte -1 becomes "ff",
            // and byte 10 becomes "a", which is padded to "0a" so that every byte yields two
            // digits.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }
}
