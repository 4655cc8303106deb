/*
 * Wraps the image-loading library behind a lazily created singleton. initImageLoader builds one
 * global configuration. Every display, load and cache lookup first calls checkInitStatus, so it
 * works even when nobody initialized the loader earlier. The remote display overloads fill in
 * defaults and funnel into one eight-argument method, which rewrites CDN URLs into sized thumbnail
 * URLs through ThumbnailsUtil before loading. Local display turns the path into a file URI first,
 * and the configuration's disc cache is a MilavanImageLoaderUnlimitedDiscCache.
 */
package com.milavan.station.widgets.album.etc;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.milavan.station.MilavanApplication;
import com.nostra13.universalimageloader.cache.disc.naming.b;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.c;
import com.nostra13.universalimageloader.core.d;
import com.nostra13.universalimageloader.core.download.a;
import com.nostra13.universalimageloader.core.e;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.taobao.verify.Verifier;

import java.io.File;

public class ImageLoaderHelper {
    /**
     * volatile is required by the double-checked locking in getInstance; without it, another
     * thread could see the reference before the constructor has finished.
     */
    private static volatile ImageLoaderHelper instance;
    public static ImageLoaderHelper getInstance() {
        if(instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if(instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }
    /**
     * A size of -1, or any value not above 0, skips the thumbnail rewrite, so the original URL is
     * loaded. 400 and 200 become the side length of a square thumbnail.
     */
    public static final int IMAGE_SIZE_ORIGIN = -1;
    public static final int IMAGE_SIZE_BIG = 400;
    public static final int IMAGE_SIZE_SMALL = 200;
    public static final int EMPTY_IMAGE_RES = 0;
    /**
     * RGB_565 stores two bytes per pixel and has no alpha channel, half the memory of ARGB_8888;
     * every options builder below uses it.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;

    private ImageLoaderHelper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void initImageLoader(@NonNull Context context) {
        // Returns before touching system services when d.a().b() is true; checkInitStatus calls
        // this method only when it is false.
        if (d.a().b()) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        // Create global configuration and initialize ImageLoader with this configuration
        c loaderOptions = new c.a()
                .b(true)
                .a();

        File cacheDir = com.nostra13.universalimageloader.utils.d.a(context);

        // The second argument is a null reserve directory; the cache logs and swallows its own
        // failures.
        MilavanImageLoaderUnlimitedDiscCache unlimitedDiscCache = new MilavanImageLoaderUnlimitedDiscCache(cacheDir, null, new b());

        // getMemoryClass is in megabytes, and the value given to c() is one twelfth of it in
        // bytes, with integer division first. A class of 192 gives 16 * 1024 * 1024 = 16777216,
        // and a class of 100 gives 8 MiB.
        e config = new e.a(context)
                .b(3)
                .a(3)
                .a(new com.nostra13.universalimageloader.cache.memory.a.c())
                .c(memoryClass / 12 * 1024 * 1024)
                .a(loaderOptions)
                .a(new b())
                .a(unlimitedDiscCache)
                .a(new a(context))
                .a(QueueProcessingType.LIFO)
                .a();

        d.a().a(config);

    }

    /**
     * 显示被压缩的远程图片
     *
     * @param uri              图片路径
     * @param targetImage      显示图片的ImageView
     * @param defaultBackResId 默认加载的背景图片
     * @param errorBackResId   图片加载失败后默认显示的Id
     */
    public void displayRemoteImage(String uri, ImageView targetImage, int defaultBackResId, int errorBackResId) {
        displayRemoteImage(uri, targetImage, defaultBackResId, errorBackResId, IMAGE_SIZE_SMALL);
    }

    public void displayRemoteImage(String uri, ImageView targetImage, int defaultBackResId, int errorBackResId, ImageLoadingListener imageLoadingListener) {
        displayRemoteImage(uri, targetImage, defaultBackResId, errorBackResId, IMAGE_SIZE_SMALL, imageLoadingListener);
    }

    public void displayRemoteImage(String uri, ImageView targetImage, int defaultBackResId, int errorBackResId, int compressSize) {
        displayRemoteImage(uri, targetImage, defaultBackResId, errorBackResId, compressSize, null);
    }

    public void displayRemoteImage(String uri, ImageView targetImage, int defaultBackResId, int errorBackResId, int compressSize, ImageLoadingListener imageLoadingListener) {
        // Fills in EMPTY_IMAGE_RES (0) for the empty-URI image and true for isCache. The shorter
        // overloads above also default compressSize to IMAGE_SIZE_SMALL and the listener to null.
        displayRemoteImage(uri, targetImage, defaultBackResId, errorBackResId, EMPTY_IMAGE_RES, compressSize, true, imageLoadingListener);
    }

    public void displayRemoteImage(String uri, ImageView targetImage, int defaultBackResId, int errorBackResId, int emptyBackResId, int compressSize, boolean isCache, ImageLoadingListener imageLoadingListener) {
        // Initializes the loader on demand, so callers need no earlier initImageLoader call.
        checkInitStatus();
        c options = new c.a()
                .a(defaultBackResId)
                .b(errorBackResId)
                .c(emptyBackResId)
                .a(BITMAP_CONFIG)
                .a(isCache)
                .b(isCache)
                .c(true)
                .a();

        //转换url
        if (!TextUtils.isEmpty(uri) && compressSize > 0) {
            // Example: a CDN path ending in x.jpg with compressSize 200 becomes
            // x.jpg_200x200q90.jpg. A non-CDN URL comes back unchanged, and an empty URI reaches
            // the loader as it is.
            uri = ThumbnailsUtil.getCustomCdnThumbURL(uri, compressSize);
        }

        d
                .a()
                .a(uri, targetImage, options, imageLoadingListener);
    }

    /**
     * 显示原始的本地图片
     *
     * @param uri              图片路径
     * @param targetImage      显示图片的ImageView
     * @param defaultBackResId 默认加载的背景图片
     * @param errorBackResId   图片加载失败后默认显示的Id
     */

    public void displayLocalImage(String uri, @NonNull ImageView targetImage, int defaultBackResId, int errorBackResId) {
        // Passes false in the two builder positions that isCache fills in displayRemoteImage.
        displayLocalImage(uri, targetImage, defaultBackResId, errorBackResId, EMPTY_IMAGE_RES, false);
    }

    public void displayLocalImage(String uri, @NonNull ImageView targetImage, int defaultBackResId, int errorBackResId, int emptyBackResId, boolean result) {
        checkInitStatus();
        c options = new c.a()
                .a(defaultBackResId)
                .b(errorBackResId)
                .c(emptyBackResId)
                .a(BITMAP_CONFIG)
                .a(result)
                .b(result)
                .c(true)
                .a();

        if (!TextUtils.isEmpty(uri)) {
            // Local paths become file URIs through ThumbnailsUtil.makeLocalUri; an empty or null
            // uri reaches the loader unchanged.
            uri = ThumbnailsUtil.makeLocalUri(uri);
        }

        d.a().a(uri, targetImage, options);
    }


    public void loadImage(String uri, ImageLoadingListener imageLoadingListener) {
        // Unlike the display methods, the URI is used as given: there is no thumbnail rewrite, no
        // file prefix and no placeholder images.
        checkInitStatus();
        c options = new c.a()
                .a(BITMAP_CONFIG)
                .b(true)
                .c(true)
                .a();

        d
                .a()
                .a(uri, options, imageLoadingListener);
    }

    /**
     * 获取图片缓存路径
     */
    @NonNull
    public String getCachePath(String uri) {
        checkInitStatus();
        return d.a().c().get(uri).getPath();
    }

    public File getCacheFile(String uri) {
        checkInitStatus();
        return d.a().c().get(uri);
    }

    private void checkInitStatus() {
        if (!d.a().b()) {
            // Initializes with the application instance rather than a caller's context.
            initImageLoader(MilavanApplication.getInstance());
        }
    }

}
