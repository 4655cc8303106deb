package app.util;

import android.graphics.Bitmap;

import com.milavan.print.graphics.image.ImageType;

/**
 * The image factory in use: Android bitmaps (a binary image is still an ARGB bitmap whose pixels
 * the engine keeps black or white).
 */
public final class ResourceFactories {

    private static volatile ResourceFactory sDefault = new ResourceFactory() {
        @Override
        public ResourceSurface createImage(int width, int height, ImageType type) {
            return new BitmapImage(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
        }
    };

    public static ResourceFactory getDefault() {
        return sDefault;
    }

    public static void setDefault(ResourceFactory factory) {
        sDefault = factory;
    }
}
