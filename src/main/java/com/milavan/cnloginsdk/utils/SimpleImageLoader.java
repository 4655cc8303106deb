/*
 * A process-wide singleton that shows images by url. displayImage tags the view with the url and
 * shows a cached bitmap at once. Otherwise it downloads on one of two pool threads, caches the
 * result and posts it to the main thread, where the tag check keeps a reused view from showing an
 * image it no longer asks for.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images (avatars, QR codes) from their URL into an ImageView, with a small memory cache.
 */
public class SimpleImageLoader {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SimpleImageLoader instance;
    /**
     * With no sizeOf override, LruCache counts entries, so it keeps up to 32 bitmaps whatever
     * their byte size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SimpleImageLoader() {
    }

    public static SimpleImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (SimpleImageLoader.class) {
                if (instance == null) {
                    instance = new SimpleImageLoader();
                }
            }
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, 0);
    }

    /**
     * maxSize (pixels, 0 for none) scales larger images down.
     */
    public void displayImage(final String url, final ImageView imageView, final int maxSize) {
        if (url == null || imageView == null) {
            return;
        }
        // The tag is set before the cache check, so any download still running for an older url
        // finds a different tag and is not shown.
        imageView.setTag(url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, maxSize);
                // On a failed load the view keeps whatever image it already had.
                if (bitmap == null) {
                    return;
                }
                // The key is the url alone, so a later call with another maxSize gets the bitmap
                // as the first load scaled it.
                cache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url, int maxSize) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Only shrinks and keeps the aspect ratio. For example, 400x200 with maxSize 100
                // gives scale min(0.25, 0.5) = 0.25, so the result is 100x50.
                if (bitmap != null && maxSize > 0 && (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize)) {
                    float scale = Math.min((float) maxSize / bitmap.getWidth(), (float) maxSize / bitmap.getHeight());
                    // Math.max keeps a very thin image at least one pixel wide and high.
                    int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
                    int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                return bitmap;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
