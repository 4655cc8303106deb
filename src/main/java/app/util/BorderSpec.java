package app.util;

/**
 * Which borders of a box a pen style is for (template "border" attribute).
 */
public final class BorderSpec {
}
