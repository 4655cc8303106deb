package app.util;

/**
 * Final and without members; only the type matters.
 */
public final class MarkerType {
}
