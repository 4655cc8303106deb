package app.util;

/**
 * The border attribute (style, width, colour) a pen style is read from.
 */
public final class BorderAttribute {
}
