package app.util;

import android.content.Context;

import com.milavan.station.foundation.toolkit.image.ImageLoaderHelper;

/**
 * Hands the picture viewers their image loader, set up on the application context.
 */
public class PictureContextHelper {

    public static ImageLoaderHelper newLoader(Context context) {
        ImageLoaderHelper loader = ImageLoaderHelper.getInstance();
        loader.initImageLoader(context.getApplicationContext());
        return loader;
    }
}
