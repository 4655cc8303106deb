/*
 * Callback bound to one image element that passes each delivered download to the image prepare
 * service's logging.
 */
package app.util;

import com.milavan.print.core.prepare.impl.ImagePrepareServiceImpl;
import com.milavan.print.core.template.base.element.Image;

/**
 * Logs each image an image element has downloaded.
 */
public final class ImageFutureObserver implements Consumer2<Object> {

    private final Image image;

    public ImageFutureObserver(Image image) {
        this.image = image;
    }

    @Override
    public void accept(Object surface) {
        // The delivered value must be a ResourceSurface; anything else throws ClassCastException.
        ImagePrepareServiceImpl.logDownloadedImage(image, (ResourceSurface) surface);
    }
}
