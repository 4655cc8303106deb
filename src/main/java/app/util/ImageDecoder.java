/*
 * Decodes encoded image bytes, or a whole stream read into memory first, into a ResourceSurface
 * wrapping a mutable Android bitmap; one shared instance serves all callers.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes image bytes (PNG, JPEG, ...) into a mutable image surface.
 */
public class ImageDecoder {

    private static final ImageDecoder INSTANCE = new ImageDecoder();

    public static ImageDecoder getInstance() {
        return INSTANCE;
    }

    public ResourceSurface decode(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return wrap(bitmap);
    }

    public ResourceSurface decode(InputStream in) {
        return decode(StreamUtils.readBytes(in));
    }

    private static ResourceSurface wrap(Bitmap bitmap) {
        // BitmapFactory returns null when the bytes are not a decodable image, so that case throws
        // here instead of wrapping null.
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image");
        }
        // An immutable decode is copied into a new mutable ARGB_8888 bitmap; a mutable one is
        // wrapped as is.
        return new BitmapImage(bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }
}
