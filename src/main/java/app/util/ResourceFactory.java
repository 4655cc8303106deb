package app.util;

import com.milavan.print.graphics.image.ImageType;

/**
 * Creates the image surfaces pages are painted on.
 */
public interface ResourceFactory {

    ResourceSurface createImage(int width, int height, ImageType type);
}
