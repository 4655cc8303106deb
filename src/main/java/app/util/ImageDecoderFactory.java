package app.util;

import java.io.InputStream;

/**
 * The image decoder the engine uses for downloaded images.
 */
public final class ImageDecoderFactory {

    private static final ImageDecoderFactory INSTANCE = new ImageDecoderFactory();

    public static ImageDecoderFactory getInstance() {
        return INSTANCE;
    }

    public ResourceSurface decode(InputStream in) {
        return ImageDecoder.getInstance().decode(in);
    }
}
