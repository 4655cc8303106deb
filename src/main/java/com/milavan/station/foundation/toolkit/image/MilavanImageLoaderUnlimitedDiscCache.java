package com.milavan.station.foundation.toolkit.image;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Custom image loader using unlimited cache on disk that could catch the exception
 *
 */

public class MilavanImageLoaderUnlimitedDiscCache extends UnlimitedDiskCache {

    private static final String TAG = "UnlimitedDiscCache";

    public MilavanImageLoaderUnlimitedDiscCache(@NonNull File cacheDir) {
        super(cacheDir);
    }

    public MilavanImageLoaderUnlimitedDiscCache(@NonNull File cacheDir, File reserveCacheDir) {
        super(cacheDir, reserveCacheDir);
    }

    /**
     * @param cacheDir          Directory for file caching
     * @param reserveCacheDir   null-ok#Reserve directory for file caching. It's used when the primary directory isn't available.
     * @param fileNameGenerator {@linkplain FileNameGenerator Name generator} for cached files
     */
    public MilavanImageLoaderUnlimitedDiscCache(@NonNull File cacheDir, File reserveCacheDir, @NonNull FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }

    @Nullable
    @Override
    public File get(String imageUri) {
        try {
            return super.get(imageUri);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean save(String imageUri, @NonNull  Bitmap bitmap) throws IOException {
        try {
            return super.save(imageUri, bitmap);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean save(String imageUri, @NonNull  InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        try {
            return super.save(imageUri, imageStream, listener);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean remove(String imageUri) {
        try {
            return super.remove(imageUri);
        } catch (Exception e) {
            return false;
        }
    }


}
