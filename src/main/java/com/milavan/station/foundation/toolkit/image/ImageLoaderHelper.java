/*
 * Drives one process-wide Universal Image Loader instance and, for displayImage only, Picasso.
 * initImageLoader configures the loader once: a weak-reference memory cache sized from the app's
 * heap class, the exception-swallowing MilavanImageLoaderUnlimitedDiscCache, three worker threads
 * and LIFO task order. Every display, load and cache lookup first calls checkInitStatus, so the
 * loader configures itself from the application context when no caller has done so. The remote
 * display overloads all end in the eight-argument version, which may rewrite the URI to a sized
 * CDN thumbnail through ThumbnailsUtil. Local display instead rewrites the path with makeLocalUri.
 */
package com.milavan.station.foundation.toolkit.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.milavan.station.foundation.StationFoundation;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageLoaderHelper {
    /**
     * RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, so decoded bitmaps take
     * half the memory but have no alpha channel.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built object.
     */
    private volatile static ImageLoaderHelper instance;


    /**
     * Passed as targetCdnSize. Only values above zero trigger the thumbnail rewrite, so
     * IMAGE_SIZE_ORIGIN (-1) leaves the URI as given.
     */
    public static final int IMAGE_SIZE_ORIGIN = -1;
    public static final int IMAGE_SIZE_BIG = 400;
    public static final int IMAGE_SIZE_SMALL = 200;

    /**
     * Zero is not a valid resource id, and Universal Image Loader shows no placeholder for a zero
     * image resource.
     */
    public static final int EMPTY_IMAGE_RES = 0;

    public static ImageLoaderHelper getInstance() {
        // The first unsynchronized check lets calls after creation skip the lock. The second
        // check, inside the lock, stops two racing threads from both constructing an instance.
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }

        return instance;
    }

    private ImageLoaderHelper() {
    }


    /**
     * Returns early when imageLoader.isInited() is already true, so repeated calls never replace an
     * existing configuration.
     */
    public void initImageLoader(@NonNull Context context) {


        // The library loader is itself a singleton, so its isInited flag, not this helper, records
        // whether configuration already happened.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            return;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass gives the per-app heap limit in megabytes.
        int memoryClass = activityManager.getMemoryClass(); // in megabytes

        int THREAD_POOL_SIZE = 3;
        // Integer division happens before scaling. A memory class of 192 gives 192 / 12 = 16,
        // which is 16,777,216 bytes; a class of 64 gives 5, which is 5,242,880 bytes.
        int poolSize = memoryClass / 12 * 1024 * 1024; // bytes

        // These defaults only enable disk caching. Every display method below builds its own
        // options and passes them explicitly.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .build();

        File cacheDir = StorageUtils.getCacheDirectory(context);
        // No reserve directory is given, so only the directory from StorageUtils.getCacheDirectory(context) is used.
        MilavanImageLoaderUnlimitedDiscCache diskCache = new MilavanImageLoaderUnlimitedDiscCache(cacheDir, null, new Md5FileNameGenerator());

        // WeakMemoryCache lets the garbage collector reclaim bitmaps under pressure. With LIFO,
        // the most recently queued request is processed first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(THREAD_POOL_SIZE)
                .threadPriority(THREAD_POOL_SIZE)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(poolSize)
                .defaultDisplayImageOptions(imageOptions)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(diskCache)
                .imageDownloader(new BaseImageDownloader(context))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imageLoader.init(config);

    }


    /**
     * 使用 {@link #IMAGE_SIZE_SMALL} 显示图片
     *
     * @see #displayRemoteImage(String, ImageView, int, int, int)
     */
    public void displayRemoteImage(String uri, ImageView imageView, int emptyImageResId, int errorImageResId) {
        displayRemoteImage(uri, imageView, emptyImageResId, errorImageResId, IMAGE_SIZE_SMALL);
    }

    /**
     * 使用 {@link #IMAGE_SIZE_SMALL} 显示图片
     *
     * @see #displayRemoteImage(String, ImageView, int, int, int)
     */
    public void displayRemoteImage(String uri, ImageView imageView, int emptyImageResId, int errorImageResId, ImageLoadingListener listener) {
        displayRemoteImage(uri, imageView, emptyImageResId, errorImageResId, IMAGE_SIZE_SMALL, listener);
    }

    /**
     * @see #displayRemoteImage(String, ImageView, int, int, int, int, boolean, com.nostra13.universalimageloader.core.listener.a)
     */
    public void displayRemoteImage(String uri, ImageView imageView, int emptyImageResId, int errorImageResId, int targetCdnSize) {
        displayRemoteImage(uri, imageView, emptyImageResId, errorImageResId, targetCdnSize, null);
    }

    /**
     * 展示远程path图片
     *
     * @param uri               remote path
     * @param imageView         ImageView
     * @param emptyImageResId   empty image resId
     * @param errorImageResId   error image resId
     * @param targetCdnSize     customCdnWidth
     * @param displayImageLoadingListener   图片结果回调
     */
    public void displayRemoteImage(String uri, ImageView imageView, int emptyImageResId, int errorImageResId, int targetCdnSize ,
                                   ImageLoadingListener displayImageLoadingListener) {
        // failResId is fixed at 0, so a failed load shows no image. Memory and disk caching are
        // always on for this path.
        displayRemoteImage(uri, imageView, emptyImageResId, errorImageResId, 0, targetCdnSize, true, displayImageLoadingListener);
    }

    /**
     * 展示远程path图片
     *
     * @param uri               remote path
     * @param imageView         ImageView
     * @param emptyImageResId   empty image resId
     * @param errorImageResId   error image resId
     * @param failResId         fail image resId
     * @param targetCdnSize     customCdnWidth
     * @param cacheImage        缓存开关
     * @param displayImageLoadingListener   图片结果回调
     */
    public void displayRemoteImage(String uri, ImageView imageView, int emptyImageResId, int errorImageResId,
                                   int failResId, int targetCdnSize, boolean cacheImage,
                                   ImageLoadingListener displayImageLoadingListener) {

        // Configures the loader lazily, so display still works when initImageLoader was never
        // called.
        checkInitStatus();
        // emptyImageResId is shown while loading, and errorImageResId is shown when the URI is
        // null or empty. Failures use failResId.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(emptyImageResId)
                .showImageForEmptyUri(errorImageResId)
                .showImageOnFail(failResId)
                .bitmapConfig(BITMAP_CONFIG)
                .cacheInMemory(cacheImage)
                .cacheOnDisk(cacheImage)
                .considerExifParams(true)
                .build();

        // Empty URIs are passed through unchanged so the loader can show the empty-URI image. With
        // IMAGE_SIZE_SMALL, a non-empty URI is rewritten to request a 200-size thumbnail.
        if (!TextUtils.isEmpty(uri) && targetCdnSize > 0) {
            uri = ThumbnailsUtil.getCustomCdnThumbURL(uri, targetCdnSize);
        }

        // Returns at once. The listener, which may be null, receives the loading callbacks later.
        ImageLoader.getInstance().displayImage(uri, imageView, options,displayImageLoadingListener);
    }

    public void displayLocalImage(String uri, @NonNull ImageView imageView, int emptyImageResId, int errorImageResId) {
        // Calls the full overload with failResId 0 and isShowImage false, which turns off both
        // memory and disk caching.
        displayLocalImage(uri, imageView, emptyImageResId, errorImageResId,
                0, false);
    }

    public void displayLocalImage(String uri, @NonNull ImageView imageView, int emptyImageResId,
                                  int errorImageResId, int failResId, boolean isShowImage) {

        checkInitStatus();

        // isShowImage only toggles caching. The image is displayed either way.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(emptyImageResId)
                .showImageForEmptyUri(errorImageResId)
                .showImageOnFail(failResId)
                .bitmapConfig(BITMAP_CONFIG)
                .cacheInMemory(isShowImage)
                .cacheOnDisk(isShowImage)
                .considerExifParams(true)
                .build();

        // The raw path is converted into a URI form the loader can read. Empty input is left as is
        // so the empty-URI image applies.
        if (!TextUtils.isEmpty(uri)) {
            uri = ThumbnailsUtil.makeLocalUri(uri);
        }

        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public void loadImage(String path, ImageLoadingListener displayImageLoadingListener) {
        checkInitStatus();
        // No ImageView and no placeholders are used. The decoded bitmap goes only to the listener,
        // and it is cached on disk but not in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(BITMAP_CONFIG)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        ImageLoader.getInstance().loadImage(path, options, displayImageLoadingListener);
    }

    @NonNull
    public String getCachePath(String uri) {
        checkInitStatus();
        // The custom disk cache returns null instead of throwing, so an uncached URI or a cache
        // error both give an empty string here.
        File file = ImageLoader.getInstance().getDiskCache().get(uri);
        return file == null ? "" : file.getPath();
    }

    public File getCacheFile(String uri) {
        checkInitStatus();
        // Unlike getCachePath, this returns null when the image is not cached.
        return ImageLoader.getInstance().getDiskCache().get(uri);
    }

    private void checkInitStatus() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // Uses the application context held by StationFoundation, because no caller context is
            // available here.
            initImageLoader(StationFoundation.getInstance().getApplication());
        }
    }

    public void displayImage(String imageUrl,ImageView header,int errorImageResId) {
        // Goes through Picasso, so none of the loader configuration, caching options or lazy init
        // above applies. Only an error image is set.
        Picasso.with(header.getContext())
                .load(imageUrl)
                .error(errorImageResId)
                .into(header);
    }
}
