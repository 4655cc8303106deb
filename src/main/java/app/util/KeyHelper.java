package app.util;

/**
 * The key a service is known by: its class name.
 */
public final class KeyHelper {

    public static String keyOf(Object service) {
        return service.getClass().getName();
    }
}
