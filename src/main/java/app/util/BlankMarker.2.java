package app.util;

/**
 * Final and empty: declares nothing beyond the implicit public constructor.
 */
public final class BlankMarker {
}
