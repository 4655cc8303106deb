package app.util;

/**
 * Paper and ink colours for barcode rendering.
 */
public final class Colors {
    public static final PathItem WHITE = PathItem.WHITE;
    public static final PathItem BLACK = PathItem.BLACK;
}
