package app.util;

import android.graphics.Bitmap;

import com.milavan.print.graphics.image.ImageType;

/**
 * Image surfaces on Android bitmaps (ARGB_8888; a binary image is an ARGB bitmap the engine keeps
 * black and white).
 */
public class ImageFactoryImpl implements ResourceFactory {

    @Override
    public ResourceSurface createImage(int width, int height, ImageType type) {
        return new BitmapImage(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
    }
}
