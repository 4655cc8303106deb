package app.util;

/**
 * Colour component helpers.
 */
public final class ColorFactory {

    /**
     * A colour component clamped to 0..255.
     */
    public static int component(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
