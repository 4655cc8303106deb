/*
 * Routes get, both save variants and remove to the superclass inside a catch of Exception. Each
 * failure is logged with its key and returned as a null file or a false result instead of being
 * thrown.
 */
package com.milavan.station.widgets.album.etc;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.a.b;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.taobao.verify.Verifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Cache provider for disc cache without any size limit.
 * Wraps the calls of {@link com.nostra13.universalimageloader.cache.disc.a.b} in try-catch blocks
 * and logs the exceptions instead of throwing them.
 */
public class MilavanImageLoaderUnlimitedDiscCache extends b{

    private static final String TAG = "UnlimitedDiscCache";

    /**
     * The three constructors mirror the superclass ones; ImageLoaderHelper uses the three-argument
     * form with a null reserve directory.
     */
    public MilavanImageLoaderUnlimitedDiscCache(@NonNull File cacheDir) {
        super(cacheDir);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public MilavanImageLoaderUnlimitedDiscCache(@NonNull File cacheDir, File reserveCacheDir) {
        super(cacheDir, reserveCacheDir);
    }

    public MilavanImageLoaderUnlimitedDiscCache(@NonNull File cacheDir, File reserveCacheDir,
                               @NonNull FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }

    @Override
    @Nullable
    public File get(String key) {
        File targetFile;
        try {
            // A caught failure yields null, so callers must handle a null file.
            targetFile = super.get(key);
        }catch (Exception e) {
            Log.e(TAG, "get -- uri " + key, e);
            targetFile = null;
        }
        return targetFile;
    }

    @Override
    public boolean save(String key, @NonNull Bitmap bitmap) throws IOException {
        boolean result;
        try {
            // IOException is an Exception, so it is caught here too; the throws clause only
            // matches the overridden signature, and nothing thrown by the superclass call
            // propagates.
            result = super.save(key, bitmap);
        }catch (Exception e) {
            Log.e(TAG, "save -- uri " + key, e);
            result = false;
        }
        return result;
    }

    @Override
    public boolean save(String key, @NonNull InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        boolean result;
        try {
            // Same rule as the Bitmap variant; the stream and listener are handed to the
            // superclass.
            result = super.save(key, imageStream, listener);
        }catch (Exception e) {
            Log.e(TAG, "save -- uri " + key, e);
            result = false;
        }
        return result;
    }

    @Override
    public boolean remove(String key) {
        boolean result;
        try {
            // A caught failure is reported as false.
            result = super.remove(key);
        }catch (Exception e) {
            Log.e(TAG, "remove -- uri " + key, e);
            result = false;
        }
        return result;
    }

}
