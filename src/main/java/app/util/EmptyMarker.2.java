package app.util;

/**
 * Empty final class with only the default constructor.
 */
public final class EmptyMarker {
}
