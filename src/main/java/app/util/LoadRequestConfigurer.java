package app.util;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a loaded template resource as UTF-8 text.
 */
public final class LoadRequestConfigurer implements Function2<InputStream, Object> {

    @Override
    public Object apply(InputStream in) {
        return StreamUtils.readString(in, StandardCharsets.UTF_8);
    }
}
