package app.util;

/**
 * Final and without members; instances differ only by identity.
 */
public final class EmptyMarker {
}
