package app.util;

import com.milavan.print.core.helper.EnvHelper;
import com.milavan.print.core.resource.Resource;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Reads a resource through the engine's proxy setting, with the default timeout when none is
 * given. A failed read returns null; the cause is in the resource's throwable().
 */
public final class ResourceReader {

    public static InputStream read(Resource resource) {
        return read(resource, Resource.DEFAULT_TIMEOUT, Resource.DEFAULT_UNIT);
    }

    public static InputStream read(Resource resource, long timeout, TimeUnit unit) {
        return resource.read(timeout, unit, EnvHelper.proxy());
    }
}
