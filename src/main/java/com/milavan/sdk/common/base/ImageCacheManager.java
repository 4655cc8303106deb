/*
 * Builds one Volley ImageLoader per process through the synchronized getInstance and chooses its
 * cache in init. A DISK type gets a DiskLruImageCache, and any other type gets an in-memory
 * LruCache wrapped as an ImageLoader.ImageCache. getImageLoader returns null until init has run,
 * and a second init replaces both the cache and the loader.
 */
package com.milavan.sdk.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Holds the SDK's one Volley ImageLoader, backed by a disk cache (DiskLruImageCache, which keeps
 * a memory cache in front) or by a memory cache alone. RequestManager must be initialised first.
 */
public class ImageCacheManager {

    public enum CacheType {
        DISK,
        MEMORY
    }

    private static ImageCacheManager instance;

    private ImageLoader imageLoader;
    private ImageLoader.ImageCache imageCache;

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    public void init(Context context, String uniqueName, int memCacheSize, int diskCacheSize,
                     Bitmap.CompressFormat compressFormat, int quality, CacheType type) {
        if (type == CacheType.DISK) {
            imageCache = new DiskLruImageCache(context, uniqueName, memCacheSize, diskCacheSize, compressFormat, quality);
        } else {
            // In the memory case memCacheSize is a byte budget, because sizeOf weighs each bitmap
            // in bytes: a 100x50 ARGB_8888 bitmap has 400 row bytes, so it counts as 400 * 50 =
            // 20000 toward the limit.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(memCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
            imageCache = new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            };
        }
        // Both kinds of cache feed the same loader, so callers of getImageLoader cannot tell which
        // one was chosen.
        imageLoader = new ImageLoader(RequestManager.getRequestQueue(), imageCache);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
