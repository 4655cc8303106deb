package app.util;

/**
 * Final and empty: no fields, no methods, only the default constructor.
 */
public final class EmptyMarker {
}
