/*
 * Sets up the global Universal Image Loader and loads images that are not bound to a view,
 * reporting results to a load listener. IS_ADAPT_URL is read by AnyImageView to decide whether to
 * resize URLs and defer rendering until its size is known; it stays false unless code in the
 * package sets it.
 */
package com.alibaba.android.anyimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.android.anyimageview.core.ILoadListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

public class AnyImageViewManager
{
    protected static boolean IS_ADAPT_URL = false;

    public static void init(Context context, HashMap<String, Object> paramHashMap)
    {
        // The map argument is not read; the loader always gets the default configuration for this
        // context.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);
    }

    /**
     * Loads an image without a view and hands the bitmap (or the failure) to the listener.
     */
    public static void load(Context context, final String imageUri, final ILoadListener listener)
    {
        // The loader is initialised on first use, so callers may skip init.
        if (!ImageLoader.getInstance().isInited())
        {
            init(context, null);
        }
        ImageLoader.getInstance().loadImage(imageUri, new SimpleImageLoadingListener()
        {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap)
            {
                if (listener != null)
                {
                    // Reports the URI the caller passed, not the one the loader hands back.
                    listener.onCompleted(bitmap, imageUri);
                }
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason)
            {
                if (listener != null)
                {
                    // A missing fail reason is reported as a null cause.
                    listener.onFailed(failReason == null ? null : failReason.getCause());
                }
            }
        });
    }
}
