package app.util;

import com.milavan.print.core.prepare.dynamic.impl.ImageMappingServiceImpl;

import java.io.InputStream;

/**
 * Reads the loaded dynamic image mapping as UTF-8 text.
 */
public final class ImageMappingMapper implements Function2<InputStream, Object> {

    @Override
    public Object apply(InputStream in) {
        return ImageMappingServiceImpl.readString(in);
    }
}
