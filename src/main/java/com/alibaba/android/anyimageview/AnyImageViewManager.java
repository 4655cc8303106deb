package com.alibaba.android.anyimageview;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

public class AnyImageViewManager
{
    protected static boolean IS_ADAPT_URL = false;

    /**
     * Sets up the shared ImageLoader with defaults. This must run before any view renders.
     * paramHashMap is not read.
     */
    public static void init(Context context, HashMap<String, Object> paramHashMap)
    {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);
    }
}
