/*
 * Resolves bitmaps for image assets in an id-keyed map and caches each result on its asset.
 * loadBitmap tries the cached bitmap first, then an optional fetcher, then an inline base64 data
 * URI, and last the file in the assets folder; writes go through storeBitmap under one static
 * lock. Without a View callback there is no context, the given map and fetcher are ignored, and
 * every lookup finds nothing.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageAssetLoader {
    /**
     * Static, so all loaders share one lock.
     */
    private static final Object lock = new Object();
    private final Context context;
    private String imagesFolder;
    private final Map<String, ImageAsset> images;

    @Nullable
    private BitmapFetcher bitmapFetcher;

    public ImageAssetLoader(Drawable.Callback callback, String imagesFolder, BitmapFetcher bitmapFetcher, Map<String, ImageAsset> images) {
        this.imagesFolder = imagesFolder;
        // Adds a trailing slash, so "images" becomes "images/" and joins directly with a file
        // name.
        if (!TextUtils.isEmpty(this.imagesFolder)) {
            String str = this.imagesFolder;
            char last = str.charAt(str.length() - 1);
            if (last != '/') {
                this.imagesFolder += '/';
            }
        }
        if (!(callback instanceof View)) {
            this.images = new HashMap();
            this.context = null;
            return;
        }
        this.context = ((View) callback).getContext();
        this.images = images;
        setBitmapFetcher(bitmapFetcher);
    }

    /**
     * Returns its argument so callers can store and return in one step; the id must already be in
     * the map.
     */
    private Bitmap storeBitmap(String assetId, @Nullable Bitmap bitmap) {
        synchronized (lock) {
            this.images.get(assetId).setBitmap(bitmap);
            return bitmap;
        }
    }

    /**
     * A fetcher, once set, replaces both decoding paths, even when it returns null.
     */
    @Nullable
    public Bitmap loadBitmap(String id) {
        InputStream is;
        ImageAsset asset = this.images.get(id);
        if (asset == null) {
            return null;
        }
        Bitmap bitmap = asset.getBitmap();
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFetcher fetcher = this.bitmapFetcher;
        if (fetcher != null) {
            Bitmap bitmap2 = fetcher.fetchBitmap(asset);
            // A null from the fetcher is not cached, so the next call asks the fetcher again.
            if (bitmap2 != null) {
                storeBitmap(id, bitmap2);
            }
            return bitmap2;
        }
        String filename = asset.getFileName();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = true;
        opts.inDensity = 160;
        if (filename.startsWith("data:") && filename.indexOf("base64,") > 0) {
            byte[] split;
            try {
                // Flag 0 is Base64.DEFAULT; malformed input returns null and caches nothing.
                split = Base64.decode(filename.substring(filename.indexOf(',') + 1), 0);
            } catch (IllegalArgumentException e) {
                return null;
            }
            return storeBitmap(id, BitmapFactory.decodeByteArray(split, 0, split.length, opts));
        }
        try {
            // An empty folder throws IllegalStateException, which the IOException catch below does
            // not stop.
            if (!TextUtils.isEmpty(this.imagesFolder)) {
                is = this.context.getAssets().open(this.imagesFolder + filename);
                try {
                    return storeBitmap(id, BitmapFactory.decodeStream(is, null, opts));
                } finally {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            throw new IllegalStateException("You must set an images folder before loading an image. Set it with LottieComposition#setImagesFolder or LottieDrawable#setImagesFolder");
        } catch (IOException e2) {
            return null;
        }
    }

    public boolean isContextEqual(Context context) {
        // True when both contexts are null, or when the stored one equals the given one.
        return (context == null && this.context == null) || (this.context != null && this.context.equals(context));
    }

    /**
     * Assets stay in the map after recycling, so a later loadBitmap decodes them again.
     */
    public void recycle() {
        synchronized (lock) {
            for (Map.Entry<String, ImageAsset> e : this.images.entrySet()) {
                ImageAsset asset = e.getValue();
                Bitmap bitmap = asset.getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                    asset.setBitmap(null);
                }
            }
        }
    }

    public void setBitmapFetcher(@Nullable BitmapFetcher bitmapFetcher) {
        this.bitmapFetcher = bitmapFetcher;
    }

    /**
     * A null bitmap detaches and returns the current one without recycling it; otherwise the new
     * bitmap is stored and returned. Either way the id must exist in the map.
     */
    @Nullable
    public Bitmap updateBitmap(String id, @Nullable Bitmap bitmap) {
        if (bitmap == null) {
            ImageAsset asset = this.images.get(id);
            Bitmap ret = asset.getBitmap();
            asset.setBitmap(null);
            return ret;
        }
        return storeBitmap(id, bitmap);
    }
}
