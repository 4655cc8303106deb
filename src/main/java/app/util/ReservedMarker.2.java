package app.util;

/**
 * Final and empty: no state and no behaviour of its own.
 */
public final class ReservedMarker {
}
